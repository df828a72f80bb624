// Stands in for the Alibaba push SDK's statistics upload (not served by any registry): no stats server is reached, so it records nothing.
package com.alibaba.sdk.android.push.d;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void a(String event, String deviceId, long duration) {
    }

    public void a(String code, String msg, String deviceId, String event) {
    }

    public void a(String code, String msg, String deviceId) {
    }
}
