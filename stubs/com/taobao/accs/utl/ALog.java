// Stands in for the ACCS SDK's log (not served by any registry): writes to android.util.Log from debug level up.
package com.taobao.accs.utl;

import android.util.Log;

/**
 * Only messages at level D and above reach android.util.Log, so level V is always dropped. Extra
 * arguments follow the message, each after a space, and a null message prints as the text null.
 */
public class ALog {
    public enum Level { V, D, I, W, E }

    private static final Level printLevel = Level.D;

    public static boolean isPrintLog(Level level) {
        return level.ordinal() >= printLevel.ordinal();
    }

    // The message followed by the extra values, separated by spaces.
    private static String format(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(String.valueOf(msg));
        if (args != null) {
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
        }
        return builder.toString();
    }

    public static void d(String tag, String msg, Object... args) {
        if (isPrintLog(Level.D)) {
            Log.d(tag, format(msg, args));
        }
    }

    public static void i(String tag, String msg, Object... args) {
        if (isPrintLog(Level.I)) {
            Log.i(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Object... args) {
        if (isPrintLog(Level.W)) {
            Log.w(tag, format(msg, args));
        }
    }

    public static void w(String tag, String msg, Throwable tr, Object... args) {
        if (isPrintLog(Level.W)) {
            Log.w(tag, format(msg, args), tr);
        }
    }

    public static void e(String tag, String msg, Object... args) {
        if (isPrintLog(Level.E)) {
            Log.e(tag, format(msg, args));
        }
    }

    public static void e(String tag, String msg, Throwable tr, Object... args) {
        if (isPrintLog(Level.E)) {
            Log.e(tag, format(msg, args), tr);
        }
    }
}
