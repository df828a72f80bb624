// Stands in for the Alibaba push SDK's register result callback (not served by any registry).
package com.alibaba.sdk.android.push.request;

public interface ResultCallback<T> {
    void onResult(T token, PushResult result);
}
