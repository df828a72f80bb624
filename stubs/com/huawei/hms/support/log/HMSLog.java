// Stands in for the HMS support logger (not served by any registry): writes errors to android.util.Log.
package com.huawei.hms.support.log;

import android.util.Log;

public class HMSLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
