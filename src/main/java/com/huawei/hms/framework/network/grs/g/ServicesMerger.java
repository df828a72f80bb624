/*
 * Merges two JSON documents, each holding one array of service names, into a single document
 * containing the union of the names. a returns the first string unchanged when both strings are
 * equal and otherwise delegates to b. b parses each non-empty input, collects the names into a
 * HashSet to drop duplicates and rebuilds the array under the same key. The merged names follow
 * HashSet iteration order, so the input order is not kept.
 */
package com.huawei.hms.framework.network.grs.g;

import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesMerger {
    /**
     * grsParamsA must be non-null because equals is called on it, while grsParamsB may be null or
     * empty.
     */
    public static String a(String grsParamsA, String grsParamsB) throws JSONException {
        if (grsParamsA.equals(grsParamsB)) {
            return grsParamsA;
        } else {
            return b(grsParamsA, grsParamsB);
        }
    }

    /**
     * For example, arrays ["a","b"] and ["b","c"] merge into three names. Malformed JSON or a
     * missing array key throws JSONException to the caller.
     */
    private static String b(String arrayA, String arrayB) throws JSONException {
        Set<String> mergedSet = new HashSet<String>();
        if (!TextUtils.isEmpty(arrayA)) {
            JSONObject jsonObject = new JSONObject(arrayA);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < jsonArray.length(); ++i) {
                String item = jsonArray.getString(i);
                mergedSet.add(item);
            }
        }
        if (!TextUtils.isEmpty(arrayB)) {
            JSONObject jsonObject = new JSONObject(arrayB);
            JSONArray jsonArray = jsonObject.getJSONArray(StringDecoder.decrypt(""));
            for (int i = 0; i < jsonArray.length(); ++i) {
                String item = jsonArray.getString(i);
                mergedSet.add(item);
            }
        }
        // When neither input has names, the result is "" rather than an object holding an empty
        // array.
        if (mergedSet.isEmpty()) {
            return "";
        }
        JSONObject mergedJSON = new JSONObject();
        JSONArray mergedArray = new JSONArray();
        Iterator<String> it = mergedSet.iterator();
        while (it.hasNext()) {
            mergedArray.put(it.next());
        }
        mergedJSON.put(StringDecoder.decrypt(""), mergedArray);
        return mergedJSON.toString();
    }
}
