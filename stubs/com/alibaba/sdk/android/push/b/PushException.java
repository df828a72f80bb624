// Stands in for the Alibaba push SDK's push exception (not served by any registry); the SDK's files also name it push.b.f.
package com.alibaba.sdk.android.push.b;

import com.alibaba.sdk.android.error.ErrorCode;

public class PushException extends Exception {
    private final ErrorCode errorCode;

    public PushException(ErrorCode errorCode) {
        super(errorCode.getMsg());
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
