/*
 * Parses a local config whose main object holds an array of entries, of which only the first is
 * read. The inherited loading path calls c first when group data is wanted, then b, then f. Each
 * returns 0 on success and -1 on failure, and the first non-zero result stops loading. b rebuilds
 * the config and its services, c rebuilds the global country groups, and f adds further services
 * through the shared e.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayConfigParser extends LocalConfigParser {

    public ArrayConfigParser(Context context, String name, boolean needGroups) {
        // d must be set before a(...) runs, because the inherited loading reads d to decide
        // whether group data is parsed.
        d = needGroups;
        // An empty name falls back to a fixed default file name.
        int result = a(TextUtils.isEmpty(name) ? StringDecoder.decrypt("") : name, context);
        // Only a fully successful load marks the config valid; otherwise configValid stays false
        // and LocalConfigManager may choose another parser.
        if (result == 0) {
            configValid = true;
        }
    }

    /**
     * Builds a parser without loading anything and takes its validity as given.
     */
    public ArrayConfigParser(boolean configValid, boolean needGroups) {
        d = needGroups;
        this.configValid = configValid;
    }

    @Override
    public int b(String configString) {
        // Each call starts a fresh config object, but serviceNames is not reset, so names already
        // seen are skipped when services are parsed again.
        a = new com.huawei.hms.framework.network.grs.local.model.LocalConfig();
        try {
            JSONObject main = new JSONObject(configString);
            JSONArray entries = main.getJSONArray(StringDecoder.decrypt(""));
            // Only the first entry is read; an empty array makes getJSONObject throw, which ends
            // in -1.
            JSONObject item = entries.getJSONObject(0);

            String text = item.getString(StringDecoder.decrypt(""));
            a.b(text);
            JSONArray values = item.getJSONArray(StringDecoder.decrypt(""));
            // A missing array throws and lands in the catch; a present but empty array returns -1
            // here.
            if (null == values || values.length() == 0) {
                return -1;
            }
            // The service array is optional; when present it is parsed into a by the inherited
            // b(JSONArray), and a JSONException from that also yields -1.
            if (item.has(StringDecoder.decrypt(""))) {
                b(item.getJSONArray(StringDecoder.decrypt("")));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return -1;
    }

    @Override
    public int c(String jsonString) {
        // b is replaced on every call, so earlier groups are discarded even when this parse fails.
        b = new ArrayList<>(16);
        JSONArray entries = null;
        try {
            JSONObject main = new JSONObject(jsonString);

            if (main.has(StringDecoder.decrypt(""))) {
                entries = main.getJSONArray(StringDecoder.decrypt(""));
            } else if (!main.has(StringDecoder.decrypt(""))) {
                Logger.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            } else {
                entries = main.getJSONArray(StringDecoder.decrypt(""));
            }
            if (null == entries) {
                return -1;
            }

            // An empty entries array is accepted and leaves b empty.
            if (entries.length() != 0) {
                for (int index = 0; index < entries.length(); index++) {
                    JSONObject entry = entries.getJSONObject(index);
                    com.huawei.hms.framework.network.grs.local.model.CountryGroup serviceInfo =
                            new com.huawei.hms.framework.network.grs.local.model.CountryGroup();
                    serviceInfo.b(entry.getString(StringDecoder.decrypt("")));
                    serviceInfo.c(entry.getString(StringDecoder.decrypt("")));
                    serviceInfo.a(entry.getString(StringDecoder.decrypt("")));

                    JSONArray values = null;
                    if (entry.has(StringDecoder.decrypt(""))) {
                        values = entry.getJSONArray(StringDecoder.decrypt(""));
                    } else if (!entry.has(StringDecoder.decrypt(""))) {
                        Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    } else {
                        values = entry.getJSONArray(StringDecoder.decrypt(""));
                    }

                    Set<String> valueSet = new HashSet<>(16);
                    // One entry without values fails the whole parse with -1, while groups added
                    // for earlier entries stay in b.
                    if (null == values || values.length() == 0) {
                        return -1;
                    }
                    for (int i = 0; i < values.length(); i++) {
                        valueSet.add((String) values.get(i));
                    }

                    serviceInfo.a(valueSet);
                    b.add(serviceInfo);
                }
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
        return -1;
    }

    @Override
    public int f(String jsonString) {
        // The extra-services step uses the inherited e parser unchanged.
        return e(jsonString);
    }
}
