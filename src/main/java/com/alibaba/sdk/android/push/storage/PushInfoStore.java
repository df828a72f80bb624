/*
 * Implements AppInfo on top of the SharedPreferences from AppGlobals, storing the app key, app
 * secret, device id, utdid and arbitrary strings, and signs request parameters. The app key and
 * secret are cached in fields. When a cached value is empty, each is looked up first through
 * AppGlobals.getMetaData and then from a string resource. The device id is held in memory and
 * persisted with a save time under a key built from the app key, and a persisted id expires after
 * seven days. sign builds a sorted key-value string, putting the app secret in place of one value,
 * and hashes it with DigestUtil.
 */
package com.alibaba.sdk.android.push.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.alibaba.sdk.android.push.common.util.AppInfoUtil;
import com.alibaba.sdk.android.push.common.util.request.d;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PushInfoStore implements com.alibaba.sdk.android.ams.common.b.AppInfo {
    private String appKey = null;
    private String appSecret = null;
    private String token = null;
    private final SharedPreferences prefs = com.alibaba.sdk.android.ams.common.a.AppGlobals.getPreferences();

    /**
     * getIdentifier looks the name up in the app's own package and returns 0 when nothing matches.
     */
    private static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, StringDecoder.decrypt(""), context.getPackageName());
    }

    /**
     * A failed lookup, such as a 0 id that makes getString throw, is swallowed and yields null.
     */
    private static String getResourceString(Context context, String name) {
        String result = null;

        try {
            result = context.getResources().getString(getResourceId(context, name));
        } catch (Exception ignored) {
        }

        return result;
    }

    /**
     * Because this key depends on getAppKey, calling setAppKey with a different key makes a
     * previously stored token unreachable.
     */
    private String getTokenKey() {
        return StringDecoder.decrypt("") + this.getAppKey();
    }

    @Override
    public String getAppKey() {
        // The cache is reused only when it is non-empty; otherwise the meta-data and then the
        // resource are tried, and whatever the last lookup gives is cached and returned.
        if (!StringUtil.isEmpty(this.appKey)) {
            return this.appKey;
        } else {
            this.appKey = com.alibaba.sdk.android.ams.common.a.AppGlobals.getMetaData(StringDecoder.decrypt(""));
            if (!StringUtil.isEmpty(this.appKey)) {
                return this.appKey;
            } else {
                this.appKey = getResourceString(com.alibaba.sdk.android.ams.common.a.AppGlobals.getContext(), StringDecoder.decrypt(""));
                return this.appKey;
            }
        }
    }

    @Override
    public void setDeviceId(String token) {
        this.token = token;
        // commit writes synchronously; the save time stored alongside is what getDeviceId measures
        // expiry against.
        this.prefs.edit().putString(this.getTokenKey(), this.token).putLong(StringDecoder.decrypt(""), System.currentTimeMillis()).commit();
    }

    @Override
    public void putString(String key, String value) {
        this.prefs.edit().putString(key, value).commit();
    }

    @Override
    public String getDeviceId() {
        // A token already in memory is returned without any age check, so expiry applies only to a
        // value read back from preferences.
        if (this.token != null) {
            return this.token;
        } else {
            String stored = this.prefs.getString(this.getTokenKey(), "");
            long savedAt = this.prefs.getLong(StringDecoder.decrypt(""), 0L);
            // a stored token older than seven days is ignored
            if (System.currentTimeMillis() - savedAt > 604800000L) {
                stored = "";
            } else {
                // A value that is in range but empty is cached as "", and since it is not null it
                // is returned on every later call.
                this.token = stored;
            }

            return stored;
        }
    }

    @Override
    public void setUtdid(String value) {
        this.prefs.edit().putString(StringDecoder.decrypt(""), value).commit();
    }

    @Override
    public String getUtdid() {
        return this.prefs.getString(StringDecoder.decrypt(""), "");
    }

    @Override
    public String getString(String key) {
        return this.prefs.getString(key, "");
    }

    @Override
    public String getAppSecret() {
        if (!StringUtil.isEmpty(this.appSecret)) {
            return this.appSecret;
        } else {
            this.appSecret = com.alibaba.sdk.android.ams.common.a.AppGlobals.getMetaData(StringDecoder.decrypt(""));
            if (!StringUtil.isEmpty(this.appSecret)) {
                return this.appSecret;
            } else {
                this.appSecret = getResourceString(com.alibaba.sdk.android.ams.common.a.AppGlobals.getContext(), StringDecoder.decrypt(""));
                return this.appSecret;
            }
        }
    }

    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public String getAppVersion() {
        return AppInfoUtil.getAppVersionName(com.alibaba.sdk.android.ams.common.a.AppGlobals.getContext());
    }

    @Override
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public String sign(Map<String, String> params, String extra) {
        StringBuilder builder = new StringBuilder();
        // An extra key joins the parameter keys before sorting. One key is skipped while
        // appending, and one key gets the app secret instead of a map value. Example: {b=2, a=1}
        // with neither special key gives "a1b2".
        List<String> keys = new ArrayList<>(params.keySet());
        keys.add(StringDecoder.decrypt(""));
        Collections.sort(keys);
        Iterator<String> iterator = keys.iterator();

        while(iterator.hasNext()) {
            String key = iterator.next();
            if (!key.equals(StringDecoder.decrypt(""))) {
                boolean useSecret = StringDecoder.decrypt("").equals(key);
                builder.append(key);
                builder.append(useSecret ? this.getAppSecret() : params.get(key));
            }
        }

        // When a certain key is present, a value from the map is parsed as an int and an entry is
        // removed from the caller's map. A number above d.b() selects DigestUtil's a digest; every
        // other path uses b. A non-numeric value throws NumberFormatException.
        if (params.containsKey(StringDecoder.decrypt(""))) {
            int version = Integer.parseInt(params.get(StringDecoder.decrypt("")));
            params.remove(StringDecoder.decrypt(""));
            if (version > d.b()) {
                return com.alibaba.sdk.android.ams.common.util.DigestUtil.getInstance().a(builder.toString());
            }
        }

        return com.alibaba.sdk.android.ams.common.util.DigestUtil.getInstance().b(builder.toString());
    }
}
