// Stands in for the Alibaba AMS SDK's app info access (not served by any registry): the app info is the service the locator provides.
package com.alibaba.sdk.android.ams.common.b;

public class AppInfoLocator {
    public static AppInfo get() {
        return com.alibaba.sdk.android.ams.common.c.ServiceLocator.get(AppInfo.class);
    }
}
