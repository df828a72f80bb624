// Stands in for the ACCS SDK's JSON helper (not served by any registry).
package com.taobao.accs.utl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtility {
    public static String getString(JSONObject obj, String key, String defValue) {
        if (obj == null || !obj.has(key)) {
            return defValue;
        }
        return obj.optString(key, defValue);
    }

    // The object under key as a map of strings, or null when there is none.
    public static Map<String, String> getMap(JSONObject obj, String key) {
        JSONObject sub = obj == null ? null : obj.optJSONObject(key);
        return sub == null ? null : toMap(sub);
    }

    public static Map<String, String> toMap(JSONObject obj) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, obj.optString(key));
        }
        return map;
    }
}
