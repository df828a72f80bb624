// Stands in for the Alibaba tbrest SDK's log helper (not served by any registry).
package com.alibaba.sdk.android.tbrest.utils;

import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

public class LogUtil {
    public static void e(String msg) {
        Log.e(StringDecoder.decrypt(""), msg);
    }
}
