// Stands in for the UTDID SDK's context (not served by any registry): holds the context, app key and server time.
package com.ta.core;

import android.content.Context;

// The UT SDK's context.
public class SdkContext {
    private static final SdkContext instance = new SdkContext();
    private Context context;
    private String appKey;
    private long serverTime;

    private SdkContext() {
    }

    public static SdkContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppKey() {
        return appKey;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
