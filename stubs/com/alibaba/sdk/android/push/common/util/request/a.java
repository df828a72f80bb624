// Stands in for the Alibaba push SDK's request exception (not served by any registry); ConnectionManager names it RequestException.
package com.alibaba.sdk.android.push.common.util.request;

import com.alibaba.sdk.android.error.ErrorCode;

public class a extends Exception {
    private final ErrorCode errorCode;

    public a(ErrorCode errorCode) {
        super(errorCode.getMsg());
        this.errorCode = errorCode;
    }

    public ErrorCode a() {
        return errorCode;
    }
}
