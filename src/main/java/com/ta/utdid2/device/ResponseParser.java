/*
 * Parses a JSON upload response into a status code. As a side effect, it writes a nested
 * identifier to LocalStore when that identifier passes UtdidStorage.isValidId.
 */
package com.ta.utdid2.device;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.net.LocalStore;
import com.ta.util.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseParser {
    /**
     * Stays -1 when the key is absent or the JSON is malformed, and isValidStatus rejects -1.
     */
    int statusCode = -1;

    static ResponseParser parse(String response) {
        ResponseParser result = new ResponseParser();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has(StringDecoder.decrypt(""))) {
                result.statusCode = jsonObject.getInt(StringDecoder.decrypt(""));
            }
            if (jsonObject.has(StringDecoder.decrypt(""))) {
                JSONObject utdidObject = jsonObject.getJSONObject(StringDecoder.decrypt(""));
                if (utdidObject != null && utdidObject.has(StringDecoder.decrypt(""))) {
                    String utdidValue = utdidObject.getString(StringDecoder.decrypt(""));
                    if (UtdidStorage.isValidId(utdidValue)) {
                        // An id that fails the check is skipped without logging.
                        LocalStore.write(utdidValue);
                    }
                }
            }
            Logger2.logDebug(StringDecoder.decrypt(""), StringDecoder.decrypt(""), response);
        } catch (JSONException jsonException) {
            Logger2.logDebug("", jsonException.toString());
        }
        return result;
    }

    static boolean isValidStatus(int status) {
        // Accepts zero and positive codes except 10012. For example, 0 gives true, 10012 gives
        // false and -1 gives false.
        if (status >= 0 && status != 10012) {
            return true;
        }
        return false;
    }
}
