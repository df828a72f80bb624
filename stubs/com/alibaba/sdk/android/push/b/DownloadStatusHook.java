// Stands in for the Alibaba push SDK's download status hook (not served by any registry); nothing sets a listener.
package com.alibaba.sdk.android.push.b;

import com.alibaba.sdk.android.push.download.BitmapLoader;

public class DownloadStatusHook {
    private static final DownloadStatusHook instance = new DownloadStatusHook();
    private volatile BitmapLoader.StatusListener listener;

    public static DownloadStatusHook getInstance() {
        return instance;
    }

    public BitmapLoader.StatusListener getStatusListener() {
        return listener;
    }
}
