/*
 * Holds one request outcome: an integer code, a message, a status of type d and an ErrorCode,
 * which default to zero, an empty string, d.a and PushErrors.a.
 */
package com.alibaba.sdk.android.push.common.util.request;

import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.common.util.request.d;

public class CallResult {
    public int code;
    public String message;
    public d status;
    public ErrorCode errorCode;

    public CallResult() {
        this.errorCode = com.alibaba.sdk.android.push.common.a.PushErrors.a;
        this.message = "";
        this.code = 0;
        this.status = d.a;
    }

    /**
     * Takes the d constant whose a() equals value, with the last match winning; if none match,
     * status stays null.
     */
    public CallResult(int value) {
        this.errorCode = com.alibaba.sdk.android.push.common.a.PushErrors.a;
        for (d candidate : d.values()) {
            if (candidate.a() == value) {
                this.status = candidate;
            }
        }

        this.message = "";
        this.code = 0;
    }
}
