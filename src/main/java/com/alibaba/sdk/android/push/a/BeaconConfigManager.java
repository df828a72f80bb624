/*
 * Connects to the Beacon remote-config service and turns one matching config entry into an on/off
 * signal for a callback. start checks the context and credentials, builds a Beacon with the app
 * key, secret and extras, attaches the two listeners and starts it. Updates flow from the update
 * listener through onConfigsUpdate, applyConfig and applySwitchValue to callback.a(enabled).
 * setCallback has to be called before updates arrive, because values received while the callback
 * is null are dropped. One instance is shared through the holder class.
 */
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
public class BeaconConfigManager {

    private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));
    /**
     * Stays null until setCallback is called; updates arriving earlier are discarded, not queued.
     */
    private b callback = null;

    private BeaconConfigManager() {

    }

    public static BeaconConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM runs the holder's class initialization only on the first getInstance call, so the
     * instance is created lazily and exactly once without explicit locking.
     */
    private static final class Holder {
        static final BeaconConfigManager INSTANCE = new BeaconConfigManager();
    }

    /**
     * Null or empty lists return right after the debug log. Otherwise every entry is logged, but
     * only entries whose key matches the constant (ignoring case) are applied, in list order, so a
     * later match overrides an earlier one.
     */
    private void onConfigsUpdate(List<Beacon.Config> configs) {
        logger.d(StringDecoder.decrypt(""));
        if (configs == null || configs.size() == 0) {
            return;
        }
        for (Beacon.Config config : configs) {
            logger.d(StringDecoder.decrypt("") + config.key + StringDecoder.decrypt("") + config.value);
            if (config.key.equalsIgnoreCase(StringDecoder.decrypt(""))) {
                applyConfig(config);
            }
        }
    }

    /**
     * Returns true whenever the key matches, even if the value is null or the JSON lacks the
     * switch field. Returns false when the key does not match or when the value is not valid JSON,
     * in which case the parse error is logged.
     */
    private boolean applyConfig(Beacon.Config config) {
        boolean result = false;
        if (config != null && config.key.equalsIgnoreCase(StringDecoder.decrypt(""))) {
            result = true;
            String value = config.value;
            if (value == null) {
                return result;
            }

            logger.d(StringDecoder.decrypt("") + value);
            try {
                JSONObject object = new JSONObject(value);
                if (object.has(StringDecoder.decrypt(""))) {
                    String entry = object.getString(StringDecoder.decrypt(""));
                    applySwitchValue(entry);
                }
            } catch (JSONException e) {
                logger.e(StringDecoder.decrypt(""), e);
                return false;
            }
        }
        return result;
    }

    /**
     * Returns false without acting when the value or the callback is null, so a switch value that
     * arrives before setCallback is lost.
     */
    private boolean applySwitchValue(String value) {
        boolean result = false;

        if (value != null && callback != null) {
            result = true;
            logger.d(StringDecoder.decrypt("") + value);
            // Only a value equal to the constant (ignoring case) disables; any other string,
            // including an unexpected one, passes true.
            boolean enabled = !value.equalsIgnoreCase(StringDecoder.decrypt(""));
            callback.a(enabled);
        }

        return result;
    }

    /**
     * Both listeners are final fields created once per instance, so every start call registers the
     * same listener objects.
     */
    private final Beacon.OnUpdateListener updateListener = new Beacon.OnUpdateListener() {
        @Override
        public void onUpdate(List<Beacon.Config> configs) {
            BeaconConfigManager.this.onConfigsUpdate(configs);
        }
    };

    private final Beacon.OnServiceErrListener errListener = new Beacon.OnServiceErrListener() {
        @Override
        public void onErr(Beacon.Error error) {
            logger.e(StringDecoder.decrypt("") + error.errCode + StringDecoder.decrypt("") + error.errMsg);
        }
    };


    /**
     * Returns early, with only a log entry, when the context is null or the key or secret is
     * empty; no Beacon is built in either case.
     */
    public void start(Context context, String appkey, String appsecret, String miniapp) {
        logger.d(StringDecoder.decrypt("") + appkey);
        if (context != null) {
            // The extras sent to Beacon hold one fixed pair plus the miniapp value under its own
            // key; HashMap accepts a null miniapp.
            Map<String, String> extras = new HashMap<String, String>();
            extras.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            extras.put(StringDecoder.decrypt(""), miniapp);
            if(TextUtils.isEmpty(appkey)|| TextUtils.isEmpty(appsecret)) {
                // the secret itself is never written to the log
                logger.e(StringDecoder.decrypt("") + appkey + StringDecoder.decrypt("") + (TextUtils.isEmpty(appsecret) ? appsecret : "***"));
                return ;
            }
            // Each successful call builds and starts a new Beacon with polling turned off and the
            // application context; the Beacon object is not stored here.
            Beacon beacon = new Beacon.Builder()
                    .appKey(appkey)
                    .appSecret(appsecret)
                    .extras(extras)
                    .startPoll(false)
                    .build();
            beacon.addUpdateListener(updateListener);
            beacon.addServiceErrListener(errListener);
            beacon.start(context.getApplicationContext());
        } else {
            logger.e(StringDecoder.decrypt(""));
        }
    }



    public void setCallback(b callback) {
        this.callback = callback;
    }
}
