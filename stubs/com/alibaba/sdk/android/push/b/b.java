// Stands in for the Alibaba push SDK's download status hook (not served by any registry); nothing sets a listener.
package com.alibaba.sdk.android.push.b;

import com.alibaba.sdk.android.push.download.BitmapLoader;

public class b {
    private static final b instance = new b();
    private volatile BitmapLoader.StatusListener listener;

    public static b a() {
        return instance;
    }

    public BitmapLoader.StatusListener b() {
        return listener;
    }
}
