// Stands in for the agoo SDK's config (not served by any registry): device token, ACCS tag and region in the app's preferences (their keys are hidden strings).
package org.android.agoo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelia.gwdx.StringDecoder;

// The agoo settings kept in the app's preferences.
public class Config {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decrypt(""), 0);
    }

    // Stores the device token agoo registered.
    public static void setDeviceToken(Context context, String deviceToken) {
        prefs(context).edit().putString(StringDecoder.decrypt(""), deviceToken).apply();
    }

    // Stores the ACCS config tag.
    public static void setAccsConfigTag(Context context, String tag) {
        prefs(context).edit().putString(StringDecoder.decrypt(""), tag).apply();
    }

    // The ACCS config tag.
    public static String getAccsConfigTag(Context context) {
        return prefs(context).getString(StringDecoder.decrypt(""), null);
    }

    // The region.
    public static String getConfigValue(Context context) {
        return prefs(context).getString(StringDecoder.decrypt(""), null);
    }
}
