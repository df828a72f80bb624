package com.alibaba.sdk.android.push.a;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.beacon.Beacon;
import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * beacon配置管理
 */
public class a {

    private static final AmsLogger a_3 = AmsLogger.getLogger(StringDecoder.decrypt(""));
    private b b = null;

    private a() {

    }

    public static a a() {
        return a_2.a;
    }

    private static final class a_2 {
        static final a a = new a();
    }

    private void a(List<Beacon.Config> configs) {
        a_3.d(StringDecoder.decrypt(""));
        if (configs == null || configs.size() == 0) {
            return;
        }
        for (Beacon.Config config : configs) {
            a_3.d(StringDecoder.decrypt("") + config.key + StringDecoder.decrypt("") + config.value);
            if (config.key.equalsIgnoreCase(StringDecoder.decrypt(""))) {
                a(config);
            }
        }
    }

    private boolean a(Beacon.Config config) {
        boolean result = false;
        if (config != null && config.key.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            result = true;
            String value = config.value;
            if (value == null) {
                return result;
            }

            a_3.d(StringDecoder.decrypt("") + value);
            try {
                JSONObject object = new JSONObject(value);
                if (object.has(StringDecoder.decrypt(""))) {
                    String entry = object.getString(StringDecoder.decrypt(""));
                    a(entry);
                }
            } catch (JSONException e) {
                a_3.e(StringDecoder.decrypt(""), e);
                return false;
            }
        }
        return result;
    }

    private boolean a(String value) {
        boolean result = false;

        if (value != null && b != null) {
            result = true;
            a_3.d(StringDecoder.decrypt("") + value);
            boolean differs = value.equalsIgnoreCase(StringDecoder.decrypt("")) ? false : true;
            b.a(differs);
        }

        return result;
    }

    private final Beacon.OnUpdateListener c = new Beacon.OnUpdateListener() {
        @Override
        public void onUpdate(List<Beacon.Config> configs) {
            a.this.a(configs);
        }
    };

    private final Beacon.OnServiceErrListener d = new Beacon.OnServiceErrListener() {
        @Override
        public void onErr(Beacon.Error error) {
            a_3.e(StringDecoder.decrypt("") + error.errCode + StringDecoder.decrypt("") + error.errMsg);
        }
    };


    public void a(Context context, String appkey, String appsecret, String miniapp) {
        a_3.d(StringDecoder.decrypt("") + appkey);
        if (context != null) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            extras.put(StringDecoder.decrypt(""), miniapp);
            if(TextUtils.isEmpty(appkey)|| TextUtils.isEmpty(appsecret)) {
                // the secret itself is never written to the log
                a_3.e(StringDecoder.decrypt("") + appkey + StringDecoder.decrypt("") + (TextUtils.isEmpty(appsecret) ? appsecret : "***"));
                return ;
            }
            Beacon beacon = new Beacon.Builder()
                    .appKey(appkey)
                    .appSecret(appsecret)
                    .extras(extras)
                    .startPoll(false)
                    .build();
            beacon.addUpdateListener(c);
            beacon.addServiceErrListener(d);
            beacon.start(context.getApplicationContext());
        } else {
            a_3.e(StringDecoder.decrypt(""));
        }
    }



    public void a(b callback) {
        this.b = callback;
    }
}
