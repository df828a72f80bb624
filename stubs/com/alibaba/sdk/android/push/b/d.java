// Stands in for the Alibaba push SDK's bad-argument exception (not served by any registry).
package com.alibaba.sdk.android.push.b;

public class d extends Exception {
    public d(String msg) {
        super(msg);
    }
}
