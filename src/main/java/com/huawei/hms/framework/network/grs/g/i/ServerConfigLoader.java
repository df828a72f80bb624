/*
 * Loads a server configuration once from a brand-prefixed JSON asset and caches it in a static
 * field. A successful parse fills a ServerConfig with a URL list, a string and an int taken from
 * one nested object. Later calls return that same instance without reading assets again. When the
 * asset is missing or empty, null is returned and nothing is cached, so the next call tries again.
 */
package com.huawei.hms.framework.network.grs.g.i;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.g.j.ServerConfig;
import com.huawei.hms.framework.network.grs.h.AssetReader;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigLoader {
    private static final String a = StringDecoder.decrypt("");
    private static final Object LOCK = new Object();
    /**
     * b stays null until a load gets as far as creating the ServerConfig, and every later call
     * returns the stored instance.
     */
    private static ServerConfig b;

    public static synchronized ServerConfig a(Context context) {
        synchronized (LOCK) {
            if (b != null) {
                return b;
            }
            // 1.读assets
            String jsonStr = AssetReader.a(GrsApp.getInstance().getBrand(
                    StringDecoder.decrypt("")) + StringDecoder.decrypt(""),
                    context);
            // 2.判断是否为空
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            try {
                JSONObject rootJsonObject = new JSONObject(jsonStr);
                JSONObject serviceJsonObject = rootJsonObject.getJSONObject(StringDecoder.decrypt(""));
                JSONArray jsonArr = serviceJsonObject.getJSONArray(StringDecoder.decrypt(""));
                List<String> urls = null;
                // An empty array leaves urls null instead of an empty list, so ServerConfig.a
                // receives null.
                if (jsonArr != null && jsonArr.length() > 0) {
                    urls = new ArrayList<String>();
                    for (int i = 0; i < jsonArr.length(); i++) {
                        urls.add(jsonArr.get(i).toString());
                    }
                }
                b = new ServerConfig();
                b.a(urls);
                b.a(serviceJsonObject.getString(StringDecoder.decrypt("")));
                b.a(serviceJsonObject.getInt(StringDecoder.decrypt("")));
                return b;
            } catch (JSONException e) {
                Logger.w(a, StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
            }
            // After a JSONException this returns the current value of b. That value is null unless
            // the failure happened after the new ServerConfig was stored.
            return b;
        }
    }
}
