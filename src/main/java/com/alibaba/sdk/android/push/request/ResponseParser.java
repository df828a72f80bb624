/*
 * Turns push server replies into a result string or a PushException. parseResult works on a status
 * code and text already read; fetchResult reads them from a live HttpURLConnection through
 * readStream. Both require status 200 and a code field equal to the success constant, then pass
 * the optional body field to parseBody, which picks a field by request code. Failures map to
 * PushErrors.p for a non-200 status, PushErrors.b for a server error code, PushErrors.i for JSON
 * errors, and PushErrors.h for I/O errors.
 */
package com.alibaba.sdk.android.push.request;

import android.util.Log;

import com.alibaba.sdk.android.error.ErrorCode;
import com.lanvelia.gwdx.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    public static String parseResult(int resultCode, int statusCode, String responseData) throws com.alibaba.sdk.android.push.b.PushException {
        try {
            // resultCode is used only for the parseBody choice and for the detail of the non-200
            // error.
            if (statusCode == 200) {
                JSONObject result = new JSONObject(responseData);
                String code = result.getString(StringDecoder.decrypt(""));
                // getString throws JSONException when the field is missing, so a reply without a
                // code field ends as a PushErrors.i failure, not a server error.
                if (!code.equals(StringDecoder.decrypt(""))) {
                    String serverErrMsg = result.getString(StringDecoder.decrypt(""));
                    ErrorCode errCode = com.alibaba.sdk.android.push.common.a.PushErrors.b(code, serverErrMsg);
                    throw new com.alibaba.sdk.android.push.b.PushException(errCode);
                }
                if (result.has(StringDecoder.decrypt(""))) {
                    String body = result.getString(StringDecoder.decrypt(""));
                    return parseBody(resultCode, body);

                } else {
                    // A success reply without a body field yields an empty string, never null.
                    return "";
                }
            } else {
                throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.p.copy()
                        .msg(StringDecoder.decrypt("") + statusCode)
                        .detail(StringDecoder.decrypt("") + resultCode).build());
            }
        } catch (JSONException e) {
            throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.i.copy().msg(e.getMessage()).detail(StringDecoder.decrypt("") + responseData).build());
        }
    }

    /**
     * The body is itself JSON text inside the outer reply, so it is parsed a second time. Four
     * request codes, taken from the constants m, n, b and q of d, each select one field; any other
     * code throws PushErrors.i.
     */
    public static String parseBody(int requestCode, String responseData) throws com.alibaba.sdk.android.push.b.PushException {
        try {
            JSONObject result = new JSONObject(responseData);
            if (requestCode == com.alibaba.sdk.android.push.common.util.a.d.m.a()) {
                return result.getString(StringDecoder.decrypt(""));
            } else if (requestCode == com.alibaba.sdk.android.push.common.util.a.d.n.a()) {
                return result.getString(StringDecoder.decrypt(""));
            } else if (requestCode == com.alibaba.sdk.android.push.common.util.a.d.b.a()) {
                return result.getString(StringDecoder.decrypt(""));
            } else if (requestCode == com.alibaba.sdk.android.push.common.util.a.d.q.a()) {
                // For this request the boolean is mapped to one of two decoded strings, because
                // callers receive only strings.
                boolean booleanValue = result.getBoolean(StringDecoder.decrypt(""));
                if (booleanValue) {
                    return StringDecoder.decrypt("");
                } else {
                    return StringDecoder.decrypt("");
                }
            } else {
                throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.i.copy()
                        .detail(StringDecoder.decrypt("") + requestCode)
                        .detail(StringDecoder.decrypt("") + responseData).build());
            }
        } catch (JSONException e) {
            throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.i.copy().detail(e.getMessage()).detail(StringDecoder.decrypt("") + responseData).build());
        }
    }

    /**
     * Same checks as parseResult, but response is read here; if reading fails, the IOException
     * becomes PushErrors.h, and response stays null.
     */
    public static String fetchResult(int requestCode, HttpURLConnection connection) throws com.alibaba.sdk.android.push.b.PushException {
        String response = null;
        try {
            if (connection.getResponseCode() == 200) {
                response = readStream(connection);
                JSONObject object = new JSONObject(response);
                String code = object.getString(StringDecoder.decrypt(""));
                if (!code.equals(StringDecoder.decrypt(""))) {
                    String serverErrMsg = object.getString(StringDecoder.decrypt(""));
                    ErrorCode err = com.alibaba.sdk.android.push.common.a.PushErrors.b(code, serverErrMsg);
                    throw new com.alibaba.sdk.android.push.b.PushException(err);
                }
                if (object.has(StringDecoder.decrypt(""))) {
                    String body = object.getString(StringDecoder.decrypt(""));
                    return parseBody(requestCode, body);
                } else {
                    return "";
                }
            } else {
                throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.p.copy()
                        .msg(StringDecoder.decrypt("") + connection.getResponseCode())
                        .detail(StringDecoder.decrypt("") + requestCode).build());
            }
        } catch (IOException e) {
            throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.h.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build());
        } catch (JSONException e) {
            throw new com.alibaba.sdk.android.push.b.PushException(com.alibaba.sdk.android.push.common.a.PushErrors.i.copy().msg(e.getMessage()).detail(StringDecoder.decrypt("") + response).build());
        }
    }

    /**
     * Reads until end of stream, or until the thread is interrupted. Thread.interrupted clears the
     * interrupt flag, and an interrupt ends the loop early, so partial text may be returned and
     * then fail JSON parsing.
     */
    private static String readStream(HttpURLConnection connection) throws IOException {
        InputStream input = connection.getInputStream();
        byte[] buffer = new byte[1024];
        int length = -1;
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
        while (!Thread.interrupted()) {
            length = input.read(buffer);
            if (length == -1) {
                break;
            }
            output.write(buffer, 0, length);
        }
        // The collected bytes are decoded with the charset named by the decoded constant.
        return output.toString(StringDecoder.decrypt(""));
    }
}
