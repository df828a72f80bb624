// Stands in for the ACCS SDK's utilities (not served by any registry): the saved utdid in preferences and the time format (a hidden string).
package com.taobao.accs.utl;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilityImpl {
    // Keeps the device's current utdid in the preferences file spName.
    public static void saveUtdid(String spName, Context context) {
        context.getSharedPreferences(spName, 0).edit().putString(StringDecoder.decrypt(""), UTDevice.getUtdid(context)).apply();
    }

    // Whether the utdid kept by saveUtdid differs from the device's current one.
    public static boolean utdidChanged(String spName, Context context) {
        String saved = context.getSharedPreferences(spName, 0).getString(StringDecoder.decrypt(""), null);
        return !TextUtils.equals(saved, UTDevice.getUtdid(context));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat(StringDecoder.decrypt("")).format(new Date(millis));
    }
}
