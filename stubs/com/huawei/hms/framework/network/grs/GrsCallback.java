// Stands in for the Huawei GRS SDK's request callback (not served by any registry).
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.g.GrsResponse;

public interface GrsCallback {

    /** No reply came. */
    void a();

    void a(GrsResponse response);
}
