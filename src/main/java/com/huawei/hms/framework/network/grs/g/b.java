package com.huawei.hms.framework.network.grs.g;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import org.json.JSONException;

public class b {

    private final Context context;

    private final GrsBaseInfo b;

    private final com.huawei.hms.framework.network.grs.e.a c;

    public b(Context context, com.huawei.hms.framework.network.grs.e.a config, GrsBaseInfo grsBaseInfo) {
        this.context = context;
        this.b = grsBaseInfo;
        this.c = config;
    }

    public String a(boolean sync) {
        String serverUrl = (String) com.huawei.hms.framework.network.grs.a.a(this.c.a().a(StringDecoder.decrypt(""), ""), StringDecoder.decrypt("")).get(StringDecoder.decrypt(""));
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + serverUrl);
        String timeValue = this.c.a().a(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        long cacheTime = 0L;
        if (!TextUtils.isEmpty(timeValue) && timeValue.matches(StringDecoder.decrypt(""))) {
            try {
                cacheTime = Long.parseLong(timeValue);
            } catch (NumberFormatException e) {
                Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
            }
        }
        if (TextUtils.isEmpty(serverUrl) || com.huawei.hms.framework.network.grs.h.e.a(Long.valueOf(cacheTime))) {
            com.huawei.hms.framework.network.grs.g.j.c grsRequest = new com.huawei.hms.framework.network.grs.g.j.c(this.b, this.context);
            grsRequest.a(StringDecoder.decrypt(""));
            com.huawei.hms.framework.network.grs.e.c storage = this.c.c();
            if (storage != null) {
                String mergedParams = null;
                String cachedParams = storage.a(StringDecoder.decrypt(""), "");
                try {
                    mergedParams = h.a(cachedParams, grsRequest.c());
                } catch (JSONException e) {
                    Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
                }
                if (!TextUtils.isEmpty(mergedParams)) {
                    storage.b(StringDecoder.decrypt(""), mergedParams);
                }
            }
            if (sync) {
                d response = this.c.b().a(grsRequest, StringDecoder.decrypt(""), storage, -1);
                if (response != null) {
                    serverUrl = (String) com.huawei.hms.framework.network.grs.a.a(response.j(), StringDecoder.decrypt("")).get(StringDecoder.decrypt(""));
                }
                Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + serverUrl);
            } else {
                Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                this.c.b().a(grsRequest, null, StringDecoder.decrypt(""), storage, -1);
            }
        }
        return serverUrl;
    }
}
