// Stands in for the Alibaba push SDK's push channel control API (not served by any registry).
package com.alibaba.sdk.android.push;

public interface PushControlService {
    interface ConnectionChangeListener {
        void onConnect();

        void onDisconnect(String errorCode, String errorMessage);
    }
}
