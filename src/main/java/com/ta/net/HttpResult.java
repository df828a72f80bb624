/*
 * Holds the outcome of one HttpClient.request call and checks response signatures. The
 * constructor's defaults mean "no response": code -1, timestamp 0, an empty header and null data.
 * verify signs the body with DigestUtils, Base64-encodes the result the same way HttpClient
 * encodes request signatures, and compares the two strings.
 */
package com.ta.net;

import android.text.TextUtils;
import android.util.Base64;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.DigestUtils;
import com.ta.util.Logger2;

public class HttpResult {
    public int responseCode;
    public long timestamp;
    public String responseHeader;
    public byte[] data;
    public long costMillis;

    public HttpResult() {
        this.responseCode = -1;
        this.timestamp = 0;
        this.responseHeader = "";
        this.data = null;
        this.costMillis = 0;
    }

    /**
     * Returns false for an empty body or sign, a mismatch, or any exception while signing; the
     * comparison is exact and case-sensitive.
     */
    public static boolean verify(final String body, final String sign) {
        try {
            if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(sign)) {
                Logger2.logRelease("", StringDecoder.decrypt(""), body, StringDecoder.decrypt(""), sign);
                String localSign = DigestUtils.sign(body);
                localSign = Base64.encodeToString(localSign.getBytes(), Base64.NO_WRAP);
                if (sign.equals(localSign)) {
                    Logger2.logDebug("", StringDecoder.decrypt(""));
                    return true;
                }
                Logger2.logDebug("", StringDecoder.decrypt(""));
            }
        } catch (Exception e) {
            Logger2.logDebug("", e);
        }

        return false;
    }
}
