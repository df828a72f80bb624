/*
 * Builds a signing string from a base string and the app's identity. sign formats a decoded
 * template with a decoded constant, the SdkContext app key and a JSON object of four sorted
 * parameters, then passes the result through StringUtil2.stripMatches.
 */
package com.ta.signing;

import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.core.SdkContext;
import com.ta.utdid2.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestSigner {
    public static String sign(String baseString) {
        Context context = SdkContext.getInstance().getContext();
        // Without a context it returns an empty string instead of throwing.
        if (context == null) {
            return "";
        }

        return StringUtil2.stripMatches(
                String.format(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt(""),
                        SdkContext.getInstance().getAppKey(),
                        buildParams(baseString, "", "", context.getPackageName())));
    }

    /**
     * sign always passes msg and extra as empty strings; the map is sorted before JSON conversion
     * so the keys appear in a fixed order.
     */
    private static String buildParams(String baseString, String msg, String extra, String packageName) {
        HashMap<String, String> params;
        params = new HashMap<String, String>();

        params.put(StringDecoder.decrypt(""), msg);
        params.put(StringDecoder.decrypt(""), baseString);
        params.put(StringDecoder.decrypt(""), extra);
        params.put(StringDecoder.decrypt(""), packageName);


        Map<String, String> sortedParams = StringUtil2.sortMap(params);
        JSONObject jsonObject = new JSONObject(sortedParams);
        return jsonObject.toString();
    }
}
