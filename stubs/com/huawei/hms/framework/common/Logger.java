// Stands in for the network-common Logger of the Huawei GRS SDK (not served by any registry): writes to android.util.Log.
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Locale;

public class Logger {

    private static void println(int level, String tag, Object msg) {
        Log.println(level, String.valueOf(tag), String.valueOf(msg));
    }

    private static void println(int level, String tag, String fmt, Object... args) {
        println(level, tag, args.length == 0 ? fmt : String.format(Locale.ROOT, String.valueOf(fmt), args));
    }

    public static void v(String tag, Object msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void v(String tag, String fmt, Object... args) {
        println(Log.VERBOSE, tag, fmt, args);
    }

    public static void d(String tag, Object msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String fmt, Object... args) {
        println(Log.DEBUG, tag, fmt, args);
    }

    public static void i(String tag, Object msg) {
        println(Log.INFO, tag, msg);
    }

    public static void i(String tag, String fmt, Object... args) {
        println(Log.INFO, tag, fmt, args);
    }

    public static void w(String tag, Object msg) {
        println(Log.WARN, tag, msg);
    }

    public static void w(String tag, String fmt, Object... args) {
        println(Log.WARN, tag, fmt, args);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        println(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(throwable));
    }

    public static void e(String tag, Object msg) {
        println(Log.ERROR, tag, msg);
    }
}
