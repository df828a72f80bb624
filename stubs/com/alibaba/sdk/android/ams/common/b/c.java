// Stands in for the Alibaba AMS SDK's app info access (not served by any registry): the app info is the service the locator provides.
package com.alibaba.sdk.android.ams.common.b;

public class c {
    public static b a() {
        return com.alibaba.sdk.android.ams.common.c.ServiceLocator.get(b.class);
    }
}
