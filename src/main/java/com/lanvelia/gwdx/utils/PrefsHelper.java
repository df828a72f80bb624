package com.lanvelia.gwdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelia.gwdx.StringDecoder;

public class PrefsHelper {
    private SharedPreferences prefs;
    private static PrefsHelper instance;

    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_MULTI_PROCESS);
    }

    public static PrefsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper(context);
                }
            }
        }
        return instance;
    }

    public void clear2() {
        prefs.edit().clear().apply();
    }

    public void putString2(String str, String str2) {
        prefs.edit().putString(str, str2).apply();
    }

    public void putBoolean2(String str, boolean bValue) {
        prefs.edit().putBoolean(str, bValue).apply();
    }

    public boolean getBoolean(String str) {
        return prefs.getBoolean(str, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
