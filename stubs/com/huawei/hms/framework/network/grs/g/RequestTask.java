// Stands in for the Huawei GRS SDK's server request base (not served by any registry): one request to one server url.
package com.huawei.hms.framework.network.grs.g;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;

import java.util.concurrent.Callable;

public class RequestTask {

    protected GrsResponse response;

    private final String url;

    private final int index;

    private final GrsRequest dispatcher;

    private final Context context;

    private final String grsHeaders;

    private final GrsBaseInfo baseInfo;

    private final com.huawei.hms.framework.network.grs.e.PreferencesStore store;

    public RequestTask(String url, int index, GrsRequest dispatcher, Context context, String grsHeaders, GrsBaseInfo baseInfo,
            com.huawei.hms.framework.network.grs.e.PreferencesStore store) {
        this.url = url;
        this.index = index;
        this.dispatcher = dispatcher;
        this.context = context;
        this.grsHeaders = grsHeaders;
        this.baseInfo = baseInfo;
        this.store = store;
    }

    public Context a() {
        return context;
    }

    public GrsRequest b() {
        return dispatcher;
    }

    public String c() {
        return url;
    }

    public int d() {
        return index;
    }

    public String e() {
        return grsHeaders;
    }

    public com.huawei.hms.framework.network.grs.e.PreferencesStore f() {
        return store;
    }

    /** The task the executor runs: the HTTPS request. */
    public Callable<GrsResponse> g() {
        return new HttpsRequestTask(url, index, dispatcher, context, grsHeaders, baseInfo, store);
    }
}
