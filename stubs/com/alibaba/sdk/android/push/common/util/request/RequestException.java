// Stands in for the Alibaba push SDK's request exception (not served by any registry); ConnectionManager catches it as the PushException it is.
package com.alibaba.sdk.android.push.common.util.request;

import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.b.PushException;

public class RequestException extends PushException {
    public RequestException(ErrorCode errorCode) {
        super(errorCode);
    }

    public ErrorCode errorCode() {
        return getErrorCode();
    }
}
