// Stands in for the Huawei GRS SDK's pending-request record (not served by any registry).
package com.huawei.hms.framework.network.grs.g.j;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.g.d;

import java.util.concurrent.Future;

public class b {

    private final Future<d> future;

    private final long startedAt = SystemClock.elapsedRealtime();

    public b(Future<d> future) {
        this.future = future;
    }

    public Future<d> a() {
        return future;
    }

    /** Whether the request may be shared: not cancelled and started within the last 5 minutes. */
    public boolean b() {
        return !future.isCancelled() && SystemClock.elapsedRealtime() - startedAt < 300000L;
    }
}
