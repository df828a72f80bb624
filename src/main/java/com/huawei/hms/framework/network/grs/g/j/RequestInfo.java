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

    private final Set<String> c = new HashSet<>();
    private final GrsBaseInfo a;
    private final Context context;

    public RequestInfo(GrsBaseInfo baseInfo, Context context) {
        this.a = baseInfo;
        this.context = context;
    }

    private String e() {
        Set<String> packageNames = com.huawei.hms.framework.network.grs.f.LocalConfigManager.a(context.getPackageName()).b();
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

    private String f() {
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

    public Context a() {
        return context;
    }

    public void a(String serviceName) {
        c.add(serviceName);
    }

    public GrsBaseInfo b() {
        return a;
    }

    public String c() {
        if (c.size() == 0) {
            return e();
        }
        return f();
    }

    public Set<String> d() {
        return c;
    }

}
