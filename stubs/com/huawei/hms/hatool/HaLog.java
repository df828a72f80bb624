// Stands in for the HMS HA tool's logger (not served by any registry): writes warnings to android.util.Log.
package com.huawei.hms.hatool;

import android.util.Log;

public class HaLog {

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
