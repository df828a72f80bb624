// Stands in for the Alibaba push SDK's request status / signature version (not served by any registry).
package com.alibaba.sdk.android.push.common.util.request;

public enum d {
    a(0);

    private final int value;

    d(int value) {
        this.value = value;
    }

    public int a() {
        return value;
    }

    // the newest signature version
    public static int b() {
        int newest = 0;
        for (d status : values()) {
            newest = Math.max(newest, status.value);
        }
        return newest;
    }
}
