// Stands in for the Alibaba AMS SDK's logger (not served by any registry): writes to android.util.Log under the logger's name.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

public class AmsLogger {
    private static final AmsLogger important = new AmsLogger(StringDecoder.decrypt(""));
    private final String tag;

    private AmsLogger(String tag) {
        this.tag = tag;
    }

    public static AmsLogger getLogger(String tag) {
        return new AmsLogger(tag);
    }

    public static AmsLogger getImportantLogger() {
        return important;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void i(String msg) {
        Log.i(tag, msg);
    }

    public void i(String msg, Object extra, int level) {
        Log.i(tag, extra == null ? msg : msg + extra);
    }

    public void w(String msg) {
        Log.w(tag, msg);
    }

    public void w(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }

    public void e(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
