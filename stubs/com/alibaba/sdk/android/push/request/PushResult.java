// Stands in for the Alibaba push SDK's request result (not served by any registry); the SDK's files also name it push.g.e.
package com.alibaba.sdk.android.push.request;

import com.alibaba.sdk.android.error.ErrorCode;

public class PushResult {
    private final ErrorCode errorCode;

    public PushResult(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
