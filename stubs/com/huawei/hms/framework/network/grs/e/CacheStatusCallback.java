// Stands in for the Huawei GRS SDK's cache-status callback (not served by any registry).
package com.huawei.hms.framework.network.grs.e;

public interface CacheStatusCallback {

    /** 1: the cache answered (a refresh may have started), 2: no expiry is recorded. */
    void a(int status);
}
