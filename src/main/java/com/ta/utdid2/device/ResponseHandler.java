/*
 * Checks an upload response. It decodes the body with a charset from StringDecoder and verifies it
 * against the response header with HttpResult.verify. It then accepts only a parsed status that
 * passes ResponseParser.isValidStatus.
 */
package com.ta.utdid2.device;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.net.HttpResult;
import com.ta.util.Logger2;

public class ResponseHandler {
    public static boolean handleResponse(HttpResult result) {
        String response = "";
        try {
            // If decoding fails, response stays "" and verification decides the outcome.
            response = new String(result.data, StringDecoder.decrypt(""));
        } catch (Exception e) {
            Logger2.logDebug("", e);
        }
        if (!HttpResult.verify(response, result.responseHeader)) {
            return false;
        }
        if (ResponseParser.isValidStatus(ResponseParser.parse(response).statusCode)) {
            return true;
        }
        return false;
    }
}
