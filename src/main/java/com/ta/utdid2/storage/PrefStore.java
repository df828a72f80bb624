/*
 * Wraps one SharedPreferences file that holds the id string, its type and a first-save timestamp.
 * With a null context, reads return their defaults and saveValue does nothing.
 */
package com.ta.utdid2.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;

public class PrefStore {
    private SharedPreferences prefs = null;

    public PrefStore(Context context, String key, String fileName) {
        if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE.
            this.prefs = context.getSharedPreferences(fileName, 0);
        }
    }

    public int getStoredInt() {
        int storedInt = 0;
        if (this.prefs != null) {
            // Returns 0 when the key is absent or no preferences exist; UtdidStorage maps 0 to
            // type 1.
            storedInt = this.prefs.getInt(StringDecoder.decrypt(""), 0);
        }
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), storedInt);
        return storedInt;
    }

    public void saveValue(String value, int type) {
        if (this.prefs != null) {
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), value);
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(StringDecoder.decrypt(""), value);
            edit.putInt(StringDecoder.decrypt(""), type);
            // The timestamp is written only while the stored value is 0 or absent, so it keeps the
            // time of the first save.
            if (this.prefs.getLong(StringDecoder.decrypt(""), 0) == 0) {
                edit.putLong(StringDecoder.decrypt(""), System.currentTimeMillis());
            }
            try {
                // commit writes synchronously; exceptions are swallowed, so callers never learn
                // that a save failed.
                edit.commit();
            } catch (Exception e) {
            }
        }
    }

    public String getStoredString() {
        String value = "";
        if (this.prefs != null) {
            value = this.prefs.getString(StringDecoder.decrypt(""), "");
        }
        Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), value);
        return value;
    }
}
