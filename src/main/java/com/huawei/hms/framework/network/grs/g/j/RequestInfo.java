/*
 * Holds the base info and Context for one request, together with a set of explicitly added service
 * names, and turns the names into a JSON body. getServicesJson chooses the source of names. With
 * no names added, it lists every service name that LocalConfigManager knows for this package, and
 * otherwise only the added names. Both builders wrap the names in one array under a single key and
 * return "" if the JSON cannot be built.
 */
package com.huawei.hms.framework.network.grs.g.j;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestInfo {

    /**
     * The HashSet drops duplicate names, and getServiceNames returns this same set rather than a
     * copy, so changes made through it affect getServicesJson.
     */
    private final Set<String> c = new HashSet<>();
    private final GrsBaseInfo a;
    private final Context context;

    public RequestInfo(GrsBaseInfo baseInfo, Context context) {
        this.a = baseInfo;
        this.context = context;
    }

    private String getLocalServicesJson() {
        Set<String> packageNames = com.huawei.hms.framework.network.grs.f.LocalConfigManager.getInstance(context.getPackageName()).getServiceNames();
        // No local names gives "" rather than an object holding an empty array.
        if (packageNames.isEmpty()) {
            return "";
        }
        JSONObject json = new JSONObject();
        JSONArray jArray = new JSONArray();
        for (String packageName : packageNames) {
            jArray.put(packageName);
        }
        try {
            json.put(StringDecoder.decrypt(""), jArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.i(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), json.toString());
        return json.toString();
    }

    private String getRequestedServicesJson() {
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        JSONObject json = new JSONObject();
        JSONArray jArray = new JSONArray();
        for (String name : c) {
            jArray.put(name);
        }
        try {
            json.put(StringDecoder.decrypt(""), jArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), json.toString());

        return json.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addServiceName(String serviceName) {
        c.add(serviceName);
    }

    public GrsBaseInfo getBaseInfo() {
        return a;
    }

    /**
     * For example, calling addServiceName("x") twice leaves one entry in the array, while with no
     * names added the local list is used instead.
     */
    public String getServicesJson() {
        if (c.size() == 0) {
            return getLocalServicesJson();
        }
        return getRequestedServicesJson();
    }

    public Set<String> getServiceNames() {
        return c;
    }

}
