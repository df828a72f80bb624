// Stands in for the Alibaba push SDK's cloud push service API (not served by any registry).
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
