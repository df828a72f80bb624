/*
 * Holds the outcome of one GRS HTTP request: status, headers, body and timings, or the exception
 * that ended it. The first constructor parses at once, reading headers first and then the body.
 * The headers give an absolute expiry time and redirect URL for 200/304, or a retry delay for 503.
 * The body gives a result code and either body data or an error code. The exception constructor
 * skips parsing, so status stays 0, every status check is false, the result code stays 2 and the
 * error code 9001.
 */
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

    // request time
    private long e;

    /**
     * Set only by the exception constructor; null for parsed responses.
     */
    private Exception m;

    // raw response body
    private byte[] b;

    /**
     * Request duration in milliseconds, fixed by either constructor.
     */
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
     * @param costTime how long the request took, in milliseconds.
     */
    public GrsResponse(int statusCode, Map<String, List<String>> headers, byte[] responseBytes, long costTime) {
        this.c = statusCode;
        this.a = headers;
        // wrap(...).array() returns the same array, so b shares it with the caller, and a null
        // array throws NullPointerException.
        this.b = ByteBuffer.wrap(responseBytes).array();
        this.d = costTime;
        // Parsing must follow the assignments above, since both steps read the status and headers.
        parse();
    }

    /**
     * Creates a response for a failed request.
     *
     * @param e a {@link java.lang.Exception} object.
     * @param costTime how long the request took, in milliseconds.
     */
    public GrsResponse(Exception e, long costTime) {
        this.m = e;
        this.d = costTime;
    }

    /**
     * l is set only when the header is present and non-empty, and otherwise stays empty.
     */
    private void readRedirectUrl(Map<String, String> map) {
        String redirectUrlValue;
        if (map.containsKey(StringDecoder.decrypt(""))) {
            redirectUrlValue = map.get(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(redirectUrlValue)) {
                Logger.i(o, StringDecoder.decrypt(""));
                setRedirectUrl(redirectUrlValue);
            } else {
                Logger.i(o, StringDecoder.decrypt(""));
            }
        } else {
            Logger.i(o, StringDecoder.decrypt(""));
        }
    }

    private void setErrorCode(int errorCode) {
        this.i = errorCode;
    }

    private void setResultData(final String data) {
    }

    public void setIndex(int index) {
    }

    /**
     * Takes the lifetime in seconds from the first header, or else from the difference between two
     * date headers. It clamps the lifetime to one day when it is ≤0 or over 30 days, then stores
     * now plus the lifetime in milliseconds. A lifetime of 3600 gives now + 3,600,000, and 0 or
     * 2,600,000 gives now + 86,400,000.
     */
    private void readExpireDate(Map<String, String> map) {
        long expireTime = 0;
        if (map.containsKey(StringDecoder.decrypt(""))) {
            String cacheControlValue = map.get(StringDecoder.decrypt(""));
            if (!TextUtils.isEmpty(cacheControlValue) && cacheControlValue.contains(StringDecoder.decrypt(""))) {
                try {
                    // Reads the number starting 8 characters after the marker; a non-numeric or
                    // trailing value falls to the one-day default, not to the date headers.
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
                // Whole seconds, negative when the first date is earlier than the second, which
                // the clamp then turns into the default.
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
        setExpireDate(String.valueOf(expireTime + System.currentTimeMillis()));
    }

    private void setExpireDate(String expireDate) {
        this.j = expireDate;
    }

    private void setResultCode(int resultCode) {
        this.h = resultCode;
    }

    /**
     * The header value in seconds is stored in milliseconds, so "30" gives 30000. A missing or
     * non-numeric value gives 0.
     */
    private void readRetryAfter(Map<String, String> map) {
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
        setRetryAfter(maxAgeTime);
    }

    private void setRetryAfter(long maxAge) {
        this.k = maxAge;
    }

    private void setErrorMessage(String errorMsg) {
    }

    private void setBody(String body) {
        this.g = body;
    }

    /**
     * A 304 sets result 1 without reading the body, and any status other than 200 sets 2. In those
     * cases g stays null.
     */
    private void parseBody() {
        if (isNotModified()) {
            Logger.i(o, StringDecoder.decrypt(""));
            this.setResultCode(1);
            return;
        }
        if (!isOk()) {
            Logger.i(o, StringDecoder.decrypt(""));
            this.setResultCode(2);
            return;
        }
        try {
            String jsonBody = StringUtils.byte2Str(b);
            JSONObject jsonObj = new JSONObject(jsonBody);
            int resultCodeOfJson = -1;
            // The first flag key counts 1 as success and the alternative counts 0 as success; with
            // neither present the code stays -1.
            if (jsonObj.has(StringDecoder.decrypt(""))) {
                boolean isResultSucc = jsonObj.getInt(StringDecoder.decrypt("")) == 1;
                resultCodeOfJson = isResultSucc ? 1 : 2;
            } else if (!jsonObj.has(StringDecoder.decrypt(""))) {
                Logger.e(o, StringDecoder.decrypt(""));
            } else {
                boolean isResultSucc = jsonObj.getInt(StringDecoder.decrypt("")) == 0;
                resultCodeOfJson = isResultSucc ? 1 : 2;
            }
            // Any code other than 1 becomes 0 when this further key is present. A body with none
            // of the keys therefore ends with result code -1.
            if (resultCodeOfJson != 1 && jsonObj.has(StringDecoder.decrypt(""))) {
                resultCodeOfJson = 0;
            }
            this.setResultCode(resultCodeOfJson);
            String errorMsg = "";
            String resultData = "";
            // Codes 1 and 0 store the body object as text (empty when absent); -1 and 2 instead
            // read the error code, defaulting to 9001.
            if (resultCodeOfJson == 1 || resultCodeOfJson == 0) {
                String body = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getJSONObject(StringDecoder.decrypt("")).toString() : "";
                this.setBody(body);
                resultData = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getJSONObject(StringDecoder.decrypt("")).toString() : resultData;
                this.setResultData(resultData);
            } else {
                int errorCode = jsonObj.has(StringDecoder.decrypt("")) ? jsonObj.getInt(StringDecoder.decrypt("")) : 9001;
                this.setErrorCode(errorCode);
                errorMsg = jsonObj.has(StringDecoder.decrypt("")) ?
                        jsonObj.getString(StringDecoder.decrypt("")) : errorMsg;
                this.setErrorMessage(errorMsg);
            }
        } catch (JSONException e) {
            Logger.w(o, StringDecoder.decrypt(""),
                    StringUtils.anonymizeMessage(e.getMessage()));
            // Malformed JSON sets result 2 and keeps the default error code 9001.
            this.setResultCode(2);
        }
    }

    /**
     * Only 200, 304 and 503 headers are read. With no headers the expiry date stays empty and the
     * retry delay 0.
     */
    private void parseHeaders() {
        if (!isOk() && !isServiceUnavailable() && !isNotModified()) {
            return;
        }

        Map<String, String> responseHeaderMap = getHeaderMap();
        if (responseHeaderMap.size() <= 0) {
            Logger.w(o, StringDecoder.decrypt(""));
            return;
        }

        try {
            // keeps the JSONException handler below reachable
            if (false) {
                throw (JSONException) null;
            }
            if (isOk() || isNotModified()) {
                readExpireDate(responseHeaderMap);
                readRedirectUrl(responseHeaderMap);
            }
            if (isServiceUnavailable()) {
                readRetryAfter(responseHeaderMap);
            }
        } catch (JSONException e) {
            Logger.w(o, StringDecoder.decrypt(""), StringUtils.anonymizeMessage(e.getMessage()));
        }
    }

    /**
     * Multi-valued headers keep only the last value of each list, and key case is kept exactly as
     * given.
     */
    private Map<String, String> getHeaderMap() {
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
    private void parse() {
        // Header parsing needs no body data, and the body step only reads the status and raw
        // bytes.
        parseHeaders();
        parseBody();
    }

    /**
     * Returns the expire date.
     *
     * @return milliseconds since the epoch, as a {@link java.lang.String}.
     */
    public String getExpireDate() {
        // Empty for exception responses, for statuses other than 200 and 304, and when no headers
        // were received.
        return this.j;
    }

    /**
     * Returns the HTTP status code.
     *
     * @return a int.
     */
    public int getStatusCode() {
        // 0 for responses built from an exception.
        return c;
    }

    /**
     * Sets the cache time.
     *
     * @param cacheTime a long.
     */
    public void setCacheTime(long cacheTime) {
        this.f = cacheTime;
    }

    /**
     * Sets the redirect url.
     *
     * @param url a {@link java.lang.String} object.
     */
    public void setRedirectUrl(String url) {
        this.l = url;
    }

    /**
     * Sets the request time.
     *
     * @param requestTime a long.
     */
    public void setRequestTime(long requestTime) {
        this.e = requestTime;
    }

    /**
     * Returns the error code.
     *
     * @return a int.
     */
    public int getErrorCode() {
        // 9001 unless a failed 200 body supplied a code.
        return i;
    }

    /**
     * Returns the exception of a failed request.
     *
     * @return a {@link java.lang.Exception} object.
     */
    public Exception getException() {
        return m;
    }

    /**
     * Returns the redirect url.
     *
     * @return a {@link java.lang.String} object.
     */
    public String getRedirectUrl() {
        return l;
    }

    /**
     * Returns the cache time.
     *
     * @return a long.
     */
    public long getCacheTime() {
        return f;
    }

    /**
     * Returns the request time.
     *
     * @return a long.
     */
    public long getRequestTime() {
        return e;
    }

    /**
     * Returns how long the request took, in milliseconds.
     *
     * @return a long.
     */
    public long getCostTime() {
        return d;
    }

    /**
     * Returns the body data.
     *
     * @return a {@link java.lang.String} object.
     */
    public String getBody() {
        return g;
    }

    /**
     * Returns the retry delay in milliseconds.
     *
     * @return a long.
     */
    public long getRetryAfter() {
        // Non-zero only for 503 responses carrying a numeric header.
        return k;
    }

    /**
     * Returns the result code.
     *
     * @return a int.
     */
    public int getResultCode() {
        // 2 by default; parseBody may set 1, 0, 2 or -1.
        return h;
    }

    /**
     * Returns the request url.
     *
     * @return a {@link java.lang.String} object.
     */
    public String getUrl() {
        return n;
    }

    /**
     * Sets the request url.
     *
     * @param url a {@link java.lang.String} object.
     */
    public void setUrl(String url) {
        this.n = url;
    }

    /**
     * Whether the status is 304.
     *
     * @return a boolean.
     */
    public boolean isNotModified() {
        return c == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

    /**
     * Whether the status is 503.
     *
     * @return a boolean.
     */
    public boolean isServiceUnavailable() {
        return c == HttpURLConnection.HTTP_UNAVAILABLE;
    }

    /**
     * Whether the status is 200.
     *
     * @return a boolean.
     */
    public boolean isOk() {
        return c == HttpURLConnection.HTTP_OK;
    }
}
