// Stands in for the Aliyun push SDK's result callback (onSuccess / onFailed); written from its callers.
package com.aliyun.ams.emas.push;

public interface PushCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
