// Stands in for the Alibaba crash-defend SDK's log helper (not served by any registry).
package com.alibaba.sdk.android.crashdefend.c;

import android.util.Log;

public class LogHelper {
    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
