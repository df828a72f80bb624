// Stands in for the Alibaba push SDK's service provider (not served by any registry): provides the app info store (PushInfoStore), one per process.
package com.alibaba.sdk.android.push.e.a;

import com.alibaba.sdk.android.ams.common.b.AppInfo;
import com.alibaba.sdk.android.push.storage.PushInfoStore;

public class AppInfoProvider extends com.alibaba.sdk.android.ams.common.c.a<AppInfo> {
    private static AppInfo store;

    @Override
    public Class<AppInfo> a() {
        return AppInfo.class;
    }

    @Override
    public synchronized AppInfo b() {
        if (store == null) {
            store = new PushInfoStore();
        }
        return store;
    }
}
