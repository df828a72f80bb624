/*
 * Queries a list of GRS servers for one RequestInfo and keeps the first successful answer. The
 * constructor builds the full request URLs in h from the ServerConfig loaded for the context and
 * reads a cached value into j. request submits one RequestTask per URL, waiting up to k seconds on
 * each before moving on, then waits longer on any task still running. onResponse collects every
 * response it receives in f, records 503 retry data, and for the first 200 or 304 updates the
 * cache and cancels the other tasks. After each request, the collected responses go to GrsReport
 * and f is cleared.
 */
package com.huawei.hms.framework.network.grs.g;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class GrsRequest {
    private static final String l = StringDecoder.decrypt("");
    /**
     * Set once by onResponse to the first 200 or 304 response; after that, later responses are
     * only recorded in f.
     */
    private GrsResponse acceptedResponse;
    private final com.huawei.hms.framework.network.grs.g.j.RequestInfo i;
    private final Context context;
    private final com.huawei.hms.framework.network.grs.e.GrsCache c;
    /**
     * Keyed by URL, so a duplicate URL keeps only its latest future, and iteration order is not
     * submission order.
     */
    private final Map<String, Future<GrsResponse>> futures = new ConcurrentHashMap<>(16);
    /**
     * Copy-on-write so task threads can add responses while request copies the list for reporting.
     */
    private final List<GrsResponse> f = new CopyOnWriteArrayList<>();
    /**
     * Created once per GrsRequest and handed to every report, which appends the extra responses to
     * it.
     */
    private final JSONArray g = new JSONArray();
    /**
     * Full request URLs from addServerUrl; when empty, request returns null at once.
     */
    private final List<String> h = new CopyOnWriteArrayList<>();
    private String j = "";
    /**
     * Seconds to wait on each server before trying the next one.
     */
    private long k = 1L;
    private final GrsBaseInfo baseInfo;
    public GrsRequest(com.huawei.hms.framework.network.grs.g.j.RequestInfo taskParams, com.huawei.hms.framework.network.grs.e.GrsCache config) {
        this.i = taskParams;
        this.baseInfo = taskParams.getBaseInfo();
        this.context = taskParams.getContext();
        this.c = config;
        // URLs must be built before request is called, and j is read from the cache under a key
        // derived from baseInfo.
        loadServerUrls();
        c();
    }
    /**
     * Tries servers one at a time, giving each k seconds; a timeout, failure or non-200/304 result
     * moves on while the earlier task keeps running. With three URLs where the first times out and
     * the second returns 200, the loop stops after the second. awaitResponse then returns that
     * response without waiting.
     */
    private GrsResponse requestServers(
            ExecutorService executor,
            List<String> serverUrls,
            String grsHeaders,
            com.huawei.hms.framework.network.grs.e.PreferencesStore cached) {
        GrsResponse serverResp = null;
        for (int i = 0; i < serverUrls.size(); i++) {
            String url = serverUrls.get(i);
            // stop at the first server that answered, or once waiting was cancelled or interrupted
            boolean isFinished = true;
            if (!TextUtils.isEmpty(url)) {
                Future future = executor.submit(
                        new RequestTask(
                                    url,
                                    i,
                                    this,
                                    this.context,
                                    grsHeaders,
                                    this.baseInfo,
                                    cached
                            )
                                .g()
                );
                this.futures.put(url, future);
                try {
                    serverResp = (GrsResponse) future.get(this.k, TimeUnit.SECONDS);
                    if (serverResp == null || !serverResp.isOk() && !serverResp.isNotModified()) {
                        isFinished = false;
                    } else {
                        Logger.i(l, StringDecoder.decrypt(""));
                    }
                } catch (CancellationException e) {
                    // A cancelled future usually means onResponse already accepted another server,
                    // so the loop stops here.
                    Logger.i(l, StringDecoder.decrypt(""));
                } catch (ExecutionException e) {
                    Logger.w(l, StringDecoder.decrypt(""), e);
                    isFinished = false;
                } catch (InterruptedException e) {
                    // An interrupt also ends the loop, and serverResp keeps whatever value the
                    // previous server gave.
                    Logger.w(l, StringDecoder.decrypt(""), e);
                } catch (TimeoutException e) {
                    Logger.w(l, StringDecoder.decrypt(""));
                    isFinished = false;
                }
            } else {
                isFinished = false;
            }
            if (isFinished) {
                Logger.v(l, StringDecoder.decrypt(""));
                break;
            }
        }
        // Tasks still running get a last, longer wait before the result is returned.
        return awaitResponse(serverResp);
    }

    /**
     * Each URL is the server URL followed by the service name and, when request parameters exist,
     * a decoded separator and those parameters from baseInfo and the local config name.
     */
    private void addServerUrl(String serviceName, String serverUrl) {
        StringBuilder grsParams = new StringBuilder();
        grsParams.append(serverUrl);
        grsParams.append(serviceName);
        String serviceReqParam = this.baseInfo.getGrsReqParamJoint(
                false,
                false,
                getLocalConfigName(),
                this.context
        );
        if (!TextUtils.isEmpty(serviceReqParam)) {
            grsParams.append(StringDecoder.decrypt(""));
            grsParams.append(serviceReqParam);
        }
        this.h.add(grsParams.toString());
    }
    /**
     * Waits up to 40 seconds on each future in map order until one yields 200 or 304, cancelling
     * any that time out. Finished futures return at once, and the last value obtained is returned,
     * which may be a failed response or null. With ten URLs the worst case is 400 seconds.
     */
    private GrsResponse awaitResponse(GrsResponse serverResp) {
        for (Map.Entry<String, Future<GrsResponse>> entry : this.futures.entrySet()) {
            if (serverResp != null && (serverResp.isOk() || serverResp.isNotModified())) {
                break;
            }
            try {
                serverResp = entry.getValue().get(40000L, TimeUnit.MILLISECONDS);
            } catch (CancellationException e) {
                Logger.i(l, StringDecoder.decrypt(""));
            } catch (ExecutionException e2) {
                Logger.w(l, StringDecoder.decrypt(""), e2);
            } catch (InterruptedException e3) {
                Logger.w(l, StringDecoder.decrypt(""), e3);
            } catch (TimeoutException e4) {
                Logger.w(l, StringDecoder.decrypt(""));
                if (!entry.getValue().isCancelled()) {
                    entry.getValue().cancel(true);
                }
            }
        }
        return serverResp;
    }

    /**
     * With a null config, h stays empty and request returns null.
     */
    private void loadServerUrls() {
        com.huawei.hms.framework.network.grs.g.j.ServerConfig grsParams = com.huawei.hms.framework.network.grs.g.i.ServerConfigLoader.a(this.context);
        if (grsParams == null) {
            Logger.w(l, StringDecoder.decrypt(""));
            return;
        }
        a(grsParams);
        List<String> serverUrlList = grsParams.a();
        if (serverUrlList != null && serverUrlList.size() > 0) {
            if (serverUrlList.size() > 10) {
                // More than 10 URLs makes the constructor throw IllegalArgumentException; URLs
                // lacking the decoded prefix are skipped with a warning.
                throw new IllegalArgumentException(StringDecoder.decrypt(""));
            }
            String serviceName = grsParams.b();
            if (serverUrlList.size() > 0) {
                for (String serverUrl : serverUrlList) {
                    if (!serverUrl.startsWith(StringDecoder.decrypt(""))) {
                        Logger.w(l, StringDecoder.decrypt(""));
                    } else {
                        addServerUrl(serviceName, serverUrl);
                    }
                }
            }
            Logger.v(l, StringDecoder.decrypt(""), this.h);
            return;
        }
        Logger.v(l, StringDecoder.decrypt(""));
    }

    /**
     * j defaults to an empty string when nothing is cached under the key, and a() returns it.
     */
    private void c() {
        String sp = this.baseInfo.getGrsParasKey(
                true,
                true,
                this.context
        );
        this.j = this.c.a().a(
                sp + StringDecoder.decrypt(""),
                ""
        );
    }

    /**
     * Returns an empty string when there is no LocalConfigManager or LocalConfig for the package
     * name.
     */
    private String getLocalConfigName() {
        String json = "";
        com.huawei.hms.framework.network.grs.f.LocalConfigManager sp = com.huawei.hms.framework.network.grs.f.LocalConfigManager.getInstance(
                this.context.getPackageName()
        );
        com.huawei.hms.framework.network.grs.local.model.LocalConfig spHolder = null;
        if (sp != null) {
            spHolder = sp.getLocalConfig();
        }
        if (spHolder != null) {
            json = spHolder.a();
            Logger.v(l, StringDecoder.decrypt(""), json);
        }
        return json;
    }
    /**
     * Times the whole exchange with elapsedRealtime, which is not affected by wall-clock changes.
     */
    public GrsResponse request(ExecutorService executor, String grsHeaders, com.huawei.hms.framework.network.grs.e.PreferencesStore cached) {
        if (this.h.isEmpty()) {
            return null;
        }
        long startTime = SystemClock.elapsedRealtime();
        GrsResponse resp = requestServers(executor, this.h, grsHeaders, cached);
        // Logs the status code of the result, or 0 when no response came back.
        int resultSize = resp == null ? 0 : resp.getStatusCode();
        Logger.i(
                l,
                StringDecoder.decrypt(""),
                resultSize);
        long dtime = SystemClock.elapsedRealtime() - startTime;
        // The report gets a copy of f, so clearing f right after does not affect the background
        // report task.
        GrsReport.a(new ArrayList<>(this.f), dtime, this.g, this.context);
        this.f.clear();
        return resp;
    }
    public String a() {
        return this.j;
    }
    /**
     * Synchronized, so accepting a response, updating the cache and cancelling the others happen
     * as one step with respect to other callbacks.
     */
    public synchronized void onResponse(GrsResponse grsResponse) {
        this.f.add(grsResponse);
        if (this.acceptedResponse != null && (this.acceptedResponse.isOk() || this.acceptedResponse.isNotModified())) {
            Logger.v(l, StringDecoder.decrypt(""));
            return;
        }
        // A 503 stores its retry delay and the current elapsedRealtime in RetryAfterCache under
        // the params key, and is never accepted.
        if (grsResponse.isServiceUnavailable()) {
            Logger.i(l, StringDecoder.decrypt(""));
            com.huawei.hms.framework.network.grs.h.RetryAfterCache.a(
                    this.baseInfo.getGrsParasKey(
                            true,
                            true,
                            this.context
                    ),
                    new com.huawei.hms.framework.network.grs.h.RetryAfterCache.Entry(
                            grsResponse.getRetryAfter(),
                            SystemClock.elapsedRealtime()
                    )
            );
            return;
        }
        if (grsResponse.isNotModified()) {
            Logger.i(l, StringDecoder.decrypt(""));
        }
        if (grsResponse.isOk() || grsResponse.isNotModified()) {
            this.acceptedResponse = grsResponse;
            this.c.update(this.baseInfo, this.acceptedResponse, this.context, this.i);
            // Every other unfinished future is cancelled with interruption; the accepted one is
            // recognized by its URL and left alone.
            for (Map.Entry<String, Future<GrsResponse>> entry : this.futures.entrySet()) {
                if (!entry.getKey().equals(grsResponse.getUrl()) &&
                        !entry.getValue().isCancelled()) {
                    Logger.i(l, StringDecoder.decrypt(""));
                    entry.getValue().cancel(true);
                }
            }
            return;
        }
        Logger.v(l, StringDecoder.decrypt(""));
    }
    public void a(com.huawei.hms.framework.network.grs.g.j.ServerConfig grsParams) {
    }
}
