// Stands in for the network SDK's log (not served by any registry): writes to android.util.Log, with the request's sequence number.
package anet.channel.util;

import android.util.Log;

// The network SDK's log: each line carries the request's sequence number.
public class ALog {
    private static String format(String msg, String seqNo, Object... args) {
        StringBuilder builder = new StringBuilder();
        if (seqNo != null) {
            builder.append('[').append(seqNo).append("] ");
        }
        builder.append(msg);
        if (args != null) {
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
        }
        return builder.toString();
    }

    public static void i(String tag, String msg, String seqNo, Object... args) {
        Log.i(tag, format(msg, seqNo, args));
    }

    public static void w(String tag, String msg, String seqNo, Object... args) {
        Log.w(tag, format(msg, seqNo, args));
    }

    public static void e(String tag, String msg, String seqNo, Throwable tr, Object... args) {
        Log.e(tag, format(msg, seqNo, args), tr);
    }
}
