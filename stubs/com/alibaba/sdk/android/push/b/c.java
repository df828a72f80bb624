// Stands in for the Alibaba push SDK's missing-param exception (not served by any registry).
package com.alibaba.sdk.android.push.b;

public class c extends Exception {
    public c(String msg) {
        super(msg);
    }
}
