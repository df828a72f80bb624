// Stands in for the Alibaba push SDK's statistics upload (not served by any registry): no stats server is reached, so it records nothing.
package com.alibaba.sdk.android.push.d;

public class StatsReporter {
    private static final StatsReporter instance = new StatsReporter();

    public static StatsReporter getInstance() {
        return instance;
    }

    public void reportDuration(String event, String deviceId, long duration) {
    }

    public void reportFailure(String code, String msg, String deviceId, String event) {
    }

    public void reportFailure(String code, String msg, String deviceId) {
    }
}
