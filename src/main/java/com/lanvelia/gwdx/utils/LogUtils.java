/*
 * Logging entry points with empty bodies, so every call discards its tag and message.
 */
package com.lanvelia.gwdx.utils;

public class LogUtils {

    public static void debug(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }
}
