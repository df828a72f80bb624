/*
 * Wraps one SharedPreferences file, named by a decoded string and opened with MODE_MULTI_PROCESS,
 * behind a lazily created shared instance. Writes go through apply(), which commits to memory at
 * once and to disk in the background. Reads never return null for a missing key: they return false
 * or an empty string.
 */
package com.lanvelia.gwdx.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelia.gwdx.StringDecoder;

public class PrefsHelper {
    private SharedPreferences prefs;
    private static PrefsHelper instance;

    /**
     * The constructor is public, so constructing directly gives a separate wrapper over the same
     * preferences file.
     */
    public PrefsHelper(Context context) {
        prefs = context.getSharedPreferences(StringDecoder.decrypt(""), Context.MODE_MULTI_PROCESS);
    }

    /**
     * Double-checked locking creates the instance on the first call. Later calls ignore their
     * context and return the same wrapper.
     */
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

    /**
     * Removes every key in the file, not only those this class wrote.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
