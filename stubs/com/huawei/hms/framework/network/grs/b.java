// Stands in for the Huawei GRS SDK's request callback (not served by any registry).
package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.g.d;

public interface b {

    /** No reply came. */
    void a();

    void a(d response);
}
