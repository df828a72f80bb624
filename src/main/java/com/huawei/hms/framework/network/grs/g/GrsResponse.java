package com.huawei.hms.framework.network.grs.g;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.lanvelia.gwdx.StringDecoder;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a GRS query response.
 */
public class GrsResponse {

    private static final String o = StringDecoder.decrypt("");

    // HTTP status code
    private int c = 0;

    // response body data
    private String g;

    // result code parsed from the body
    private int h = 2;

    // error code parsed from the body
    private int i = 9001;

    // expire date in milliseconds since the epoch, as a string
    private String j = "";

    // retry delay in milliseconds
    private long k = 0L;

    // redirect url
    private String l = "";

    // cache time
    private long f;

    // expire time
    private long e;

    private Exception m;

    // raw response body
    private byte[] b;

    private long d;

    // response headers
    private Map<String, List<String>> a;

    // request url
    private String n;

    /**
     * Creates a response and parses its headers and body.
     *
     * @param statusCode a int.
     * @param headers a {@link java.util.Map} object.
     * @param responseBytes an array of byte.
     * @param timestamp a long.
     */
    public GrsResponse(int statusCode, Map<String, List<String>> headers, byte[] responseBytes, long timestamp) {
        this.c = statusCode;
        this.a = headers;
        this.b = ByteBuffer.wrap(responseBytes).array();
        this.d = timestamp;
        s();
    }

    /**
     * Creates a response for a failed request.
     *
     * @param e a {@link java.lang.Exception} object.
     * @param timestamp a long.
     */
    public GrsResponse(Exception e, long timestamp) {
        this.m = e;
        this.d = timestamp;
    }

    private void a(Map<String, String> map) {
        String redirectUrlValue;
        if (map.containsKey(StringDecoder.decrypt(""))) {
            redirectUrlValue = map.get(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(redirectUrlValue)) {
                Logger.i(o, StringDecoder.decrypt(""));
                a(redirectUrlValue);
            } else {
                Logger.i(o, StringDecoder.decrypt(""));
            }
        } else {
            Logger.i(o, StringDecoder.decrypt(""));
        }
    }

    private void b(int errorCode) {
        this.i = errorCode;
    }

    private void e(final String data) {
    }

    public void a(int retry) {
    }

    private void b(Map<String, String> map) {
        long expireTime = 0;
        if (map.containsKey(StringDecoder.decrypt(""))) {
            String cacheControlValue = map.get(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(cacheControlValue) && cacheControlValue.contains(StringDecoder.decrypt(""))) {
                try {
                    expireTime = Long.parseLong(cacheControlValue.substring(cacheControlValue.indexOf(StringDecoder.decrypt("")) + 8));
                    Logger.v(o, StringDecoder.decrypt(""), expireTime);
                } catch (NumberFormatException e) {
                    Logger.w(o, StringDecoder.decrypt(""), e);
                }
            }
        } else if (map.containsKey(StringDecoder.decrypt(""))) {
            String date = map.get(StringDecoder.decrypt(""));
            Logger.v(o, StringDecoder.decrypt(""), date);
            DateFormat dateFormat = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.ROOT);
            String dateLocal = null;
            if (map.containsKey(StringDecoder.decrypt(""))) {
                dateLocal = map.get(StringDecoder.decrypt(""));
            }
            try {
                Date serverDate = dateFormat.parse(date);
                Date localDate;
                if (TextUtils.isEmpty(dateLocal)) {
                    localDate = new Date();
                } else {
                    localDate = dateFormat.parse(dateLocal);
                }
                expireTime = (serverDate.getTime() - localDate.getTime()) / 1000;
            } catch (ParseException e) {
                Logger.w(o, StringDecoder.decrypt(""), e);
            }
        } else {
            Logger.i(o, StringDecoder.decrypt(""));
        }
        // Config time no more than 30 days
        final long defaultExpireTime = 86400;
        final long maxExpireTime = 2592000;
        if (expireTime <= 0 || expireTime > maxExpireTime) {
            expireTime = defaultExpireTime;
        }
        expireTime = expireTime * 1000;
        Logger.i(o, StringDecoder.decrypt(""), expireTime);
        c(String.valueOf(expireTime + System.currentTimeMillis()));
    }

    private void c(String expireDate) {
        this.j = expireDate;
    }

    private void c(int resultCode) {
        this.h = resultCode;
    }

    private void c(Map<String, String> map) {
        long maxAgeTime = 0;
        if (map.containsKey(StringDecoder.decrypt(""))) {
            String retryAfter = map.get(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(retryAfter)) {
                try {
                    maxAgeTime = Long.parseLong(retryAfter);
                } catch (NumberFormatException e) {
                    Logger.w(o, StringDecoder.decrypt(""), e);
                }
            }
        }
        maxAgeTime = maxAgeTime * 1000;
        Logger.v(o, StringDecoder.decrypt(""), maxAgeTime);
        c(maxAgeTime);
    }

    private void c(long maxAge) {
        this.k = maxAge;
    }

    private void d(String errorMsg) {
    }

    private void f(String body) {
        this.g = body;
    }

    private void p() {
        if (m()) {
            Logger.i(o, StringDecoder.decrypt(""));
            this.c(1);
            return;
        }
        if (!o()) {
            Logger.i(o, StringDecoder.decrypt(""));
            this.c(2);
            return;
        }
        try {
            String jsonBody = StringUtils.byte2Str(b);
            JSONObject jsonObj = new JSONObject(jsonBody);
            int resultCodeOfJson = -1;
            if (jsonObj.has(StringDecoder.decrypt(""))) {
                boolean isResultSucc = jsonObj.getInt(StringDecoder.decrypt("")) == 1;
                resultCodeOfJson = isResultSucc ? 1 : 2;
            } else if (!jsonObj.has(StringDecoder.decrypt(""))) {
                Logger.e(o, StringDecoder.decrypt(""));
            } else {
                boolean isResultSucc = jsonObj.getInt(StringDecoder.decrypt("")) == 0;
                resultCodeOfJson = isResultSucc ? 1 : 2;
            }
            if (resultCodeOfJson != 1 && jsonObj.has(StringDecoder.decrypt(""))) {
                resultCodeOfJson = 0;
            }
            this.c(resultCodeOfJson);
            String errorMsg = "";
            String resultData = "";
            if (resultCodeOfJson == 1 || resultCodeOfJson == 0) {
                String body = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getJSONObject(StringDecoder.decrypt("")).toString() : "";
                this.f(body);
                resultData = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getJSONObject(StringDecoder.decrypt("")).toString() : resultData;
                this.e(resultData);
            } else {
                int errorCode = jsonObj.has(StringDecoder.decrypt("")) ? jsonObj.getInt(StringDecoder.decrypt("")) : 9001;
                this.b(errorCode);
                errorMsg = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getString(StringDecoder.decrypt("")) : errorMsg;
                this.d(errorMsg);
            }
        } catch (JSONException e) {
            Logger.w(o, StringDecoder.decrypt(""),
                    StringUtils.anonymizeMessage(e.getMessage()));
            this.c(2);
        }
    }

    private void q() {
        if (!o() && !n() && !m()) {
            return;
        }

        Map<String, String> responseHeaderMap = r();
        if (responseHeaderMap.size() <= 0) {
            Logger.w(o, StringDecoder.decrypt(""));
            return;
        }

        try {
            // keeps the JSONException handler below reachable
            if (false) {
                throw (JSONException) null;
            }
            if (o() || m()) {
                b(responseHeaderMap);
                a(responseHeaderMap);
            }
            if (n()) {
                c(responseHeaderMap);
            }
        } catch (JSONException e) {
            Logger.w(o, StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
    }

    private Map<String, String> r() {
        Map<String, String> responseHeaderMap = new HashMap<>(16);
        if (this.a != null && this.a.size() > 0) {
            for (Map.Entry<String, List<String>> headerEntry : a.entrySet()) {
                String keyName = headerEntry.getKey();
                List<String> valueList = headerEntry.getValue();
                for (String key : valueList) {
                    responseHeaderMap.put(keyName, key);
                }
            }
        } else {
            Logger.v(o, StringDecoder.decrypt(""));
        }
        return responseHeaderMap;
    }

    /**
     * Parses the response headers, then the response body.
     */
    private void s() {
        q();
        p();
    }

    /**
     * Returns the expire date.
     *
     * @return milliseconds since the epoch, as a {@link java.lang.String}.
     */
    public String a() {
        return this.j;
    }

    /**
     * Returns the HTTP status code.
     *
     * @return a int.
     */
    public int b() {
        return c;
    }

    /**
     * Sets the cache time.
     *
     * @param cacheTime a long.
     */
    public void a(long cacheTime) {
        this.f = cacheTime;
    }

    /**
     * Sets the redirect url.
     *
     * @param url a {@link java.lang.String} object.
     */
    public void a(String url) {
        this.l = url;
    }

    /**
     * Sets the expire time.
     *
     * @param expireTime a long.
     */
    public void b(long expireTime) {
        this.e = expireTime;
    }

    /**
     * Returns the error code.
     *
     * @return a int.
     */
    public int c() {
        return i;
    }

    /**
     * Returns the exception of a failed request.
     *
     * @return a {@link java.lang.Exception} object.
     */
    public Exception d() {
        return m;
    }

    /**
     * Returns the redirect url.
     *
     * @return a {@link java.lang.String} object.
     */
    public String e() {
        return l;
    }

    /**
     * Returns the cache time.
     *
     * @return a long.
     */
    public long g() {
        return f;
    }

    /**
     * Returns the expire time.
     *
     * @return a long.
     */
    public long h() {
        return e;
    }

    /**
     * Returns the timestamp.
     *
     * @return a long.
     */
    public long i() {
        return d;
    }

    /**
     * Returns the body data.
     *
     * @return a {@link java.lang.String} object.
     */
    public String j() {
        return g;
    }

    /**
     * Returns the retry delay in milliseconds.
     *
     * @return a long.
     */
    public long k() {
        return k;
    }

    /**
     * Returns the result code.
     *
     * @return a int.
     */
    public int f() {
        return h;
    }

    /**
     * Returns the request url.
     *
     * @return a {@link java.lang.String} object.
     */
    public String l() {
        return n;
    }

    /**
     * Sets the request url.
     *
     * @param url a {@link java.lang.String} object.
     */
    public void b(String url) {
        this.n = url;
    }

    /**
     * Whether the status is 304.
     *
     * @return a boolean.
     */
    public boolean m() {
        return c == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Whether the status is 503.
     *
     * @return a boolean.
     */
    public boolean n() {
        return c == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Whether the status is 200.
     *
     * @return a boolean.
     */
    public boolean o() {
        return c == HttpURLConnection.HTTP_OK;
    }
}
