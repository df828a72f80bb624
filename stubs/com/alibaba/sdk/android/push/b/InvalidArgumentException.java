// Stands in for the Alibaba push SDK's bad-argument exception (not served by any registry).
package com.alibaba.sdk.android.push.b;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String msg) {
        super(msg);
    }
}
