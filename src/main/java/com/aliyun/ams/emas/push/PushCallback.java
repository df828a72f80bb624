package com.aliyun.ams.emas.push;

public interface PushCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
