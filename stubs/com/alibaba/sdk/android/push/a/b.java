// Stands in for the Alibaba push SDK's remote-config switch callback (not served by any registry).
package com.alibaba.sdk.android.push.a;

public interface b {
    void a(boolean enabled);
}
