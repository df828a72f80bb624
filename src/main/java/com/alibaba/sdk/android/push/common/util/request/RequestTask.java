/*
 * Runs an HTTP request on an AsyncTask background thread and wraps the outcome in a CallResult.
 * doInBackground passes its first argument map to doRequest, which calls request. request lets the
 * subclass's buildParams shape the parameters, logs them, opens a connection through HttpUtil and
 * reads the whole body as a string. Every failure surfaces as a RequestException, which doRequest
 * turns into code -1 with the exception's error code and message; success gives code 200 with the
 * body as the message. onPostExecute then hands the result to handleResult on the main thread.
 */
package com.alibaba.sdk.android.push.common.util.request;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.push.common.util.request.RequestException;
import com.lanvelia.gwdx.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public abstract class RequestTask extends AsyncTask {
    static AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));
    public String userAgent = StringDecoder.decrypt("");
    private Context context;
    private int resultCode = 0;
    private String action;

    public RequestTask(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    /**
     * Logs the action and then each parameter at debug level; any Throwable, such as one from a
     * null map, is swallowed so logging cannot abort the request.
     */
    private void logParams(String action, Map<String, String> params) {
        try {
            logger.d(StringDecoder.decrypt("") + action);
            Iterator<Entry<String, String>> iterator = params.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, String> entry = iterator.next();
                logger.d(StringDecoder.decrypt("") + entry.getKey() + StringDecoder.decrypt("") + entry.getValue());
            }
        } catch (Throwable ignored) {
        }

    }

    public int getResultCode() {
        return this.resultCode;
    }

    /**
     * The returned map replaces the caller's map in request and is exactly what
     * HttpUtil.openConnection receives.
     */
    protected abstract Map<String, String> buildParams(Context context, Map<String, String> params);

    /**
     * Only the first map is used. When it holds a certain key, a value from the map is parsed as
     * an int for resultCode and for choosing the CallResult status; a non-numeric value throws
     * NumberFormatException here, outside the try below, so it is not turned into an error result.
     */
    protected CallResult doRequest(Map<String, String>... maps) {
        Map<String, String> params = maps[0];
        CallResult result;
        if (params.containsKey(StringDecoder.decrypt(""))) {
            this.resultCode = Integer.parseInt(params.get(StringDecoder.decrypt("")));
            result = new CallResult(Integer.parseInt(params.get(StringDecoder.decrypt(""))));
        } else {
            result = new CallResult();
        }

        try {
            String response = this.request(this.context, this.action, params);
            result.code = 200;
            result.message = response;
        } catch (RequestException e) {
            result.errorCode = e.errorCode();
            result.code = -1;
            result.message = e.getMessage();
        }

        return result;
    }

    protected void handleResult(CallResult result) {
        logger.i(StringDecoder.decrypt("") + result.code);
    }

    /**
     * The single argument must be a Map; wrapping it in an array fits the varargs signature of
     * doRequest.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        Map[] maps = new Map[]{(Map) params[0]};
        return this.doRequest(maps);
    }

    @Override
    protected void onPostExecute(Object value) {
        this.handleResult((CallResult) value);
    }

    /**
     * Throws RequestException for a null connection, for a status other than 200, or for any other
     * Throwable; the finally block disconnects whenever a connection was opened, on success and on
     * failure.
     */
    public String request(Context context, String action, Map<String, String> params) throws RequestException {
        HttpURLConnection connection = null;

        try {
            params = this.buildParams(context, params);
            this.logParams(action, params);
            connection = com.alibaba.sdk.android.ams.common.util.HttpUtil.openConnection(action, params, this.userAgent);
            if (connection == null) {
                logger.e(StringDecoder.decrypt(""));
                throw new RequestException(com.alibaba.sdk.android.push.common.a.PushErrors.p.copy().msg(StringDecoder.decrypt("")).build());
            }

            if (connection.getResponseCode() != 200) {
                throw new RequestException(com.alibaba.sdk.android.push.common.a.PushErrors.p.copy().msg(StringDecoder.decrypt("") + connection.getResponseCode()).build());
            }

            InputStream input = connection.getInputStream();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream output = new ByteArrayOutputStream(1024);

            // Reading ends at end of stream or on thread interruption; Thread.interrupted clears
            // the flag, and the bytes read up to that point are returned as if complete.
            while (!Thread.interrupted()) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }

                output.write(buffer, 0, read);
            }

            return output.toString(StringDecoder.decrypt(""));
        } catch (RequestException e) {
            throw e;
        } catch (Throwable t) {
            logger.e(StringDecoder.decrypt(""), t);
            throw new RequestException(com.alibaba.sdk.android.push.common.a.PushErrors.p.copy().msg(t.getMessage()).detail(Log.getStackTraceString(t)).build());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }
    }
}
