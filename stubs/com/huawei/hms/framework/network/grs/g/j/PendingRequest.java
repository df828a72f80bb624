// Stands in for the Huawei GRS SDK's pending-request record (not served by any registry).
package com.huawei.hms.framework.network.grs.g.j;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.g.GrsResponse;

import java.util.concurrent.Future;

public class PendingRequest {

    private final Future<GrsResponse> future;

    private final long startedAt = SystemClock.elapsedRealtime();

    public PendingRequest(Future<GrsResponse> future) {
        this.future = future;
    }

    public Future<GrsResponse> a() {
        return future;
    }

    /** Whether the request may be shared: not cancelled and started within the last 5 minutes. */
    public boolean b() {
        return !future.isCancelled() && SystemClock.elapsedRealtime() - startedAt < 300000L;
    }
}
