// Stands in for the Huawei GRS SDK's reply parser (not served by any registry): a GRS reply as service -> {key -> url}.
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplyParser {

    public static Map<String, Map<String, String>> a(String json) {
        Map<String, Map<String, String>> services = new HashMap<>(16);
        if (TextUtils.isEmpty(json)) {
            return services;
        }
        try {
            JSONObject reply = new JSONObject(json);
            Iterator<String> names = reply.keys();
            while (names.hasNext()) {
                String name = names.next();
                JSONObject service = reply.optJSONObject(name);
                if (service != null) {
                    services.put(name, urls(service));
                }
            }
        } catch (JSONException e) {
            Logger.w("GrsReply", "bad reply", e);
        }
        return services;
    }

    public static Map<String, String> a(String json, String serviceName) {
        Map<String, String> urls = a(json).get(serviceName);
        return urls == null ? new HashMap<String, String>(16) : urls;
    }

    private static Map<String, String> urls(JSONObject service) throws JSONException {
        Map<String, String> urls = new HashMap<>(16);
        Iterator<String> keys = service.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            urls.put(key, service.getString(key));
        }
        return urls;
    }
}
