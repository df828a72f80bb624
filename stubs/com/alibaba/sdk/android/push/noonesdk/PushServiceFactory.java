// Stands in for the Alibaba push SDK's public facade (not served by any registry); the push issue joins it to the in-tree SDK.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService service;

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
