/*
 * Holds process-wide static state: a context, an application, a flag and three strings.
 * AppGlobalsSetter writes them, and code reads them through the getters here. The fields are
 * volatile, so a value set on one thread is seen by readers on other threads. The string getters
 * return a decoded fallback while their field is null, and g and h build on d's current or
 * fallback value. Methods that use the context throw NullPointerException if they run before a
 * context has been set.
 */
package com.alibaba.sdk.android.ams.common.a;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

/**
 * 全局上下文与应用配置
 */
public class AppGlobals {

    public static Application getApplication() {
        return application;
    }

    public static String getMetaData(String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The value is turned into text with String.valueOf, so a boolean or numeric entry
            // becomes text such as "true" or "42". An absent key, or no meta-data at all, yields
            // null.
            if (ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
                Object value = ai.metaData.get(key);
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Only NameNotFoundException is caught; a null context still throws
            // NullPointerException out of this method.
            AmsLogger.getImportantLogger().e(StringDecoder.decrypt("") + key + StringDecoder.decrypt(""));
        }
        return null;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean c() {
        return c;
    }

    public static String d() {
        // Null means unset; after a setter stores null again, the fallback comes back.
        if (d == null) {
            return StringDecoder.decrypt("");
        }
        return d;
    }

    public static String getInappHost() {
        if (inappHost == null) {
            return StringDecoder.decrypt("");
        }
        return inappHost;
    }

    public static String getChannelHost() {
        if (channelHost == null) {
            return StringDecoder.decrypt("");
        }
        return channelHost;
    }

    public static boolean g() {
        // Compares the effective value, so while d is unset this tests the fallback text against
        // the constant.
        return d().equals(StringDecoder.decrypt(""));
    }

    public static String h() {
        // Built from d() rather than the field, so the fallback text is used when nothing is set.
        return StringDecoder.decrypt("") + d() + StringDecoder.decrypt("");
    }

    public static SharedPreferences getPreferences() {
        // Resolves the default preferences for the stored context on each call; the context must
        // be set first.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    static volatile Context context;

    static volatile boolean c;

    static volatile Application application;

    static volatile String d;

    static volatile String inappHost;

    static volatile String channelHost;
}
