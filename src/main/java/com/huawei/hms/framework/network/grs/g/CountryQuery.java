/*
 * Resolves one server URL for a GrsBaseInfo, reading it from cached reply data first. It queries
 * the server only when the cached value is empty or ExpiryCheck judges its stored time expired.
 * Before querying, it stores the requested service name in the preference store, merged with what
 * was stored before. It then either waits for the reply (sync) or starts the request in the
 * background and returns the cached value, which may be empty.
 */
package com.huawei.hms.framework.network.grs.g;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import org.json.JSONException;

public class CountryQuery {

    private final Context context;

    private final GrsBaseInfo b;

    private final com.huawei.hms.framework.network.grs.e.GrsCache c;

    public CountryQuery(Context context, com.huawei.hms.framework.network.grs.e.GrsCache config, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.b = grsBaseInfo;
        this.c = config;
    }

    public String a(boolean sync) {
        String serverUrl = com.huawei.hms.framework.network.grs.ReplyParser.a(this.c.a().a(StringDecoder.decrypt(""), ""), StringDecoder.decrypt("")).get(StringDecoder.decrypt(""));
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + serverUrl);
        String timeValue = this.c.a().a(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // cacheTime stays 0 when the stored value is empty, fails the pattern, or does not fit in
        // a long; ExpiryCheck then judges 0 like any other time.
        long cacheTime = 0L;
        if (!TextUtils.isEmpty(timeValue) && timeValue.matches(StringDecoder.decrypt(""))) {
            try {
                cacheTime = Long.parseLong(timeValue);
            } catch (NumberFormatException e) {
                Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
            }
        }
        if (TextUtils.isEmpty(serverUrl) || com.huawei.hms.framework.network.grs.h.ExpiryCheck.a(Long.valueOf(cacheTime))) {
            com.huawei.hms.framework.network.grs.g.j.RequestInfo grsRequest = new com.huawei.hms.framework.network.grs.g.j.RequestInfo(this.b, this.context);
            grsRequest.addServiceName(StringDecoder.decrypt(""));
            com.huawei.hms.framework.network.grs.e.PreferencesStore storage = this.c.c();
            if (storage != null) {
                // A merge failure is logged and leaves mergedParams null, so the stored value is
                // not overwritten.
                String mergedParams = null;
                String cachedParams = storage.a(StringDecoder.decrypt(""), "");
                try {
                    mergedParams = ServicesMerger.a(cachedParams, grsRequest.getServicesJson());
                } catch (JSONException e) {
                    Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
                }
                if (!TextUtils.isEmpty(mergedParams)) {
                    storage.b(StringDecoder.decrypt(""), mergedParams);
                }
            }
            // In sync mode a null response keeps the cached, possibly empty, serverUrl.
            if (sync) {
                GrsResponse response = this.c.b().a(grsRequest, StringDecoder.decrypt(""), storage, -1);
                if (response != null) {
                    serverUrl = com.huawei.hms.framework.network.grs.ReplyParser.a(response.getBody(), StringDecoder.decrypt("")).get(StringDecoder.decrypt(""));
                }
                Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + serverUrl);
            } else {
                Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                // The async call's result is discarded, so the value returned below is still the
                // cached one.
                this.c.b().a(grsRequest, null, StringDecoder.decrypt(""), storage, -1);
            }
        }
        return serverUrl;
    }
}
