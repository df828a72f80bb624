// Stands in for the CCB shared-purse SDK's log helper (not served by any registry): writes to android.util.Log when CCbPayContant.LOG is on.
package com.garvenia.ccbsharedpursesdk.util;

import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.constant.CCbPayContant;

public class CcbSdkLogUtil {

    public static void i(String tag, String msg) {
        if (CCbPayContant.LOG) {
            Log.i(tag, msg);
        }
    }

    public static void i(String msg) {
        i(StringDecoder.decrypt(""), msg);
    }
}
