/*
 * Deduplicates server requests that share the same combined GRS parameters and waits for them with
 * a timeout. Under one lock, the synchronous a(taskInfo, ...) checks the network, a
 * RetryAfterCache record and the static pending-request map. It then either reuses the in-flight
 * Future for that key or submits a new GrsRequest to the shared pool and records it. The caller
 * waits up to a timeout and gets null on any failure. The asynchronous overload runs that method
 * on the pool and hands the result to a GrsCallback, and a(String) drops a key so that a later
 * call starts a fresh request.
 */
package com.huawei.hms.framework.network.grs.g;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RequestManager {

    /**
     * The pool is static and shared by all instances, and it is also passed into
     * GrsRequest.request, so request work and the async wrappers run on the same threads.
     */
    private static final ExecutorService b = ExecutorsUtils.newCachedThreadPool(StringDecoder.decrypt(""));

    /**
     * Pending requests are keyed by the combined parameter string, and because the map is static,
     * deduplication spans every RequestManager. Entries stay until a(String) removes them.
     */
    private static final Map<String, com.huawei.hms.framework.network.grs.g.j.PendingRequest> c = new ConcurrentHashMap<>(16);

    /**
     * LOCK makes the look-up, submit and put in the synchronous a() one step, so two callers with
     * the same key cannot both submit a request.
     */
    private static final Object LOCK = new Object();

    private com.huawei.hms.framework.network.grs.e.GrsCache cache;

    /**
     * A null response triggers the no-argument a() on the callback and any other response triggers
     * a(response), while a null callback means nothing is reported.
     */
    private void a(GrsResponse grsResponse, com.huawei.hms.framework.network.grs.GrsCallback grsBaseCallback) {
        if (grsBaseCallback != null) {
            if (grsResponse == null) {
                Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                grsBaseCallback.a();
            } else {
                Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                grsBaseCallback.a(grsResponse);
            }
        }
    }

    /**
     * request server, reusing a pending request for the same parameters
     *
     * @param taskInfo task info
     * @return response, or null on failure
     */
    public GrsResponse a(final com.huawei.hms.framework.network.grs.g.j.RequestInfo taskInfo, final String serviceName,
            final com.huawei.hms.framework.network.grs.e.PreferencesStore config, int mTimeOut) {
        GrsResponse grsResponse = null;
        Future<GrsResponse> future = null;
        Logger.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + serviceName);
        String combinedGrsParams = taskInfo.getBaseInfo().getGrsParasKey(true, true, taskInfo.getContext());
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt("") + combinedGrsParams);
        // The network check happens inside the lock and returns null before anything is submitted
        // or recorded.
        synchronized (LOCK) {
            if (!NetworkUtil.isNetworkAvailable(taskInfo.getContext())) {
                return null;
            }
            com.huawei.hms.framework.network.grs.h.RetryAfterCache.Entry requestRecord =
                    com.huawei.hms.framework.network.grs.h.RetryAfterCache.a(combinedGrsParams);
            com.huawei.hms.framework.network.grs.g.j.PendingRequest task = c.get(combinedGrsParams);
            // A new request is submitted only when no entry exists or task.b() is false, and the
            // retry record is absent or its a() is false. When that record's a() is true the
            // method returns null without sending anything.
            if (task == null || !task.b()) {
                if (requestRecord == null || !requestRecord.a()) {
                    Logger.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                    future = b.submit(new Callable<GrsResponse>() {
                        @Override
                        public GrsResponse call() {
                            // Each new GrsRequest receives whatever cache was last set through
                            // a(GrsCache) at the time the task runs.
                            return new GrsRequest(taskInfo, cache).request(b, serviceName, config);
                        }
                    });
                    c.put(combinedGrsParams, new com.huawei.hms.framework.network.grs.g.j.PendingRequest(future));
                } else {
                    return grsResponse;
                }
            } else {
                future = task.a();
            }
        }
        // A timeout of -1 means the value comes from ServerConfigLoader, and 10 seconds is used
        // when no config loads. For example, with mTimeOut -1 and no config asset, the caller
        // waits 10 s.
        int timeOut = mTimeOut;
        if (timeOut == -1) {
            com.huawei.hms.framework.network.grs.g.j.ServerConfig serviceConfigInfo =
                    com.huawei.hms.framework.network.grs.g.i.ServerConfigLoader.a(taskInfo.getContext());
            if (serviceConfigInfo != null) {
                timeOut = serviceConfigInfo.c();
            } else {
                timeOut = 10;
            }
        }
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), timeOut);
        try {
            // Every exception, including a timeout, is logged and produces null. The Future is
            // never cancelled here and stays in the map, so later callers with the same key can
            // still wait on it.
            grsResponse = future.get(timeOut, TimeUnit.SECONDS);
        } catch (CancellationException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (TimeoutException e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        } catch (Exception e) {
            Logger.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        }

        return grsResponse;
    }

    public void a(com.huawei.hms.framework.network.grs.e.GrsCache callback) {
        this.cache = callback;
    }

    public void a(final com.huawei.hms.framework.network.grs.g.j.RequestInfo taskInfo,
            final com.huawei.hms.framework.network.grs.GrsCallback grsBaseCallback, final String serviceName,
            final com.huawei.hms.framework.network.grs.e.PreferencesStore config, final int mTimeOut) {
        // The caller never blocks, because a pool thread runs the synchronous request, blocks on
        // the Future and then reports to the callback.
        b.execute(new Runnable() {
            @Override
            public void run() {
                GrsResponse response = a(taskInfo, serviceName, config, mTimeOut);
                a(response, grsBaseCallback);
            }
        });
    }

    public void a(String combinedGrsParams) {
        // Removal takes the same lock, so it cannot interleave with another caller's
        // check-and-submit for the same key.
        synchronized (LOCK) {
            c.remove(combinedGrsParams);
        }
    }
}
