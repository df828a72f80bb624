/*
 * Performs one HTTPS request as a Callable and wraps the outcome in a GrsResponse. call() opens a
 * connection through HttpsConnections, sets the request headers and method, and connects. It reads
 * the body only on HTTP 200 and measures elapsed time on the monotonic clock, while also recording
 * wall-clock request and cache times. An IOException becomes an error GrsResponse rather than
 * propagating, and the connection is disconnected in finally on every path. The finished response
 * is stamped with the values of c() and d(), passed to b().onResponse when b() is non-null, and
 * then returned.
 */
package com.huawei.hms.framework.network.grs.g;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

/**
 * grs request task
 */
public class HttpsRequestTask extends RequestTask implements Callable<GrsResponse> {
    /**
     * Log tag used by every Logger call in this class.
     */
    private static final String i = StringDecoder.decrypt("");

    public HttpsRequestTask(String serviceName, int timeOut, GrsRequest dispatcher, Context context,
            String combinedGrsParams, GrsBaseInfo baseInfo, com.huawei.hms.framework.network.grs.e.PreferencesStore callback) {
        super(serviceName, timeOut, dispatcher, context, combinedGrsParams, baseInfo, callback);

    }

    /**
     * request server
     *
     * @return response, or null if no connection could be opened
     */
    @Override
    public GrsResponse call() {
        Logger.i(i, StringDecoder.decrypt(""));
        // startTime uses elapsedRealtime so costTime cannot go negative or jump when the wall
        // clock is changed, while requestTime keeps the wall-clock moment the request began.
        long startTime = SystemClock.elapsedRealtime();
        long requestTime = System.currentTimeMillis();
        // Both the success branch and the IOException branch assign cacheTime, so it is definitely
        // set before the stamping after the try statement.
        long cacheTime;
        InputStream inputStream = null;
        HttpsURLConnection httpsURLConnection = null;
        try {
            httpsURLConnection = com.huawei.hms.framework.network.grs.h.f.HttpsConnections.a(c(), a(),
                    e());
            // A null connection ends the task with null and skips both the stamping and the b()
            // callback, so callers of call() must handle a null result.
            if (httpsURLConnection == null) {
                Logger.w(i, StringDecoder.decrypt(""));
                return null;
            }
            // Request property
            httpsURLConnection.setRequestProperty(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            httpsURLConnection.setRequestProperty(StringDecoder.decrypt(""),
                    StringDecoder.decrypt(""));
            httpsURLConnection.setRequestMethod(StringDecoder.decrypt(""));
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            // The header value starts empty and falls back to a decoded default when b() is null
            // or yields an empty string, so this header is always sent.
            String headerValue = "";
            if (b() != null) {
                headerValue = b().a();
            }
            String headerName = StringDecoder.decrypt("");
            if (TextUtils.isEmpty(headerValue)) {
                headerValue = StringDecoder.decrypt("");
            }
            httpsURLConnection.setRequestProperty(headerName, headerValue);
            // Connection
            httpsURLConnection.connect();
            com.huawei.hms.framework.network.grs.h.f.HttpsConnections.a(httpsURLConnection, f().a(StringDecoder.decrypt(""), ""));
            int responseCode = httpsURLConnection.getResponseCode();
            Logger.i(i, StringDecoder.decrypt("") + responseCode);
            byte[] bytes = null;
            // The body is read only for status 200, and the inner finally closes the stream even
            // when reading throws.
            if (responseCode == HttpsURLConnection.HTTP_OK) {
                try {
                    inputStream = httpsURLConnection.getInputStream();
                    bytes = IoUtils.toByteArray(inputStream);
                } finally {
                    IoUtils.closeSecure(inputStream);
                }
            }
            // Headers are captured before this explicit disconnect, and the finally block below
            // disconnects a second time.
            Map<String, List<String>> headers = httpsURLConnection.getHeaderFields();
            httpsURLConnection.disconnect();
            long endTime = SystemClock.elapsedRealtime();
            long costTime = endTime - startTime;
            cacheTime = System.currentTimeMillis();
            // For example, a 404 leaves bytes null, so the response gets a zero-length array and
            // never a null body.
            byte[] result = bytes == null ? new byte[0] : bytes;
            response = new GrsResponse(responseCode, headers, result, costTime);
        } catch (IOException ioException) {
            long endTime = SystemClock.elapsedRealtime();
            long costTime = endTime - startTime;
            cacheTime = System.currentTimeMillis();
            Logger.w(i, StringDecoder.decrypt(""), ioException);
            response = new GrsResponse(ioException, costTime);
        } finally {
            // This second disconnect covers the IOException path, and any Throwable it raises is
            // logged and swallowed so that stamping and the callback still run.
            if (httpsURLConnection != null) {
                try {
                    httpsURLConnection.disconnect();
                } catch (RuntimeException e) {
                    Logger.w(i, StringDecoder.decrypt(""));
                } catch (Throwable e) {
                    Logger.w(i, StringDecoder.decrypt(""));
                }
            }
        }
        // The response is non-null here because both the success branch and the catch branch
        // assign it.
        response.setUrl(c());
        response.setIndex(d());
        response.setRequestTime(requestTime);
        response.setCacheTime(cacheTime);

        if (b() != null) {
            b().onResponse(response);
        }

        return response;
    }

}
