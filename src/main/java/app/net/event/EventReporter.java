/*
 * Writes each event to DebugLog, prefixed by the app's package name with no separator between
 * them.
 */
package app.net.event;

import android.content.Context;

import app.util.support.DebugLog;

/**
 * 事件上报：统计服务不在本应用内，只记录日志
 */
public class EventReporter {

    public static void report(Context context, String event) {
        DebugLog.debug(context.getPackageName() + event);
    }
}
