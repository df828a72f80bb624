// Stands in for the Alibaba push SDK's missing-param exception (not served by any registry).
package com.alibaba.sdk.android.push.b;

public class MissingParamException extends Exception {
    public MissingParamException(String msg) {
        super(msg);
    }
}
