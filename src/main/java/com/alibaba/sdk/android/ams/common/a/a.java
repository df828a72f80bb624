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
public class a {

    public static Application a() {
        return b;
    }

    public static String a(String key) {
        try {
            ApplicationInfo ai = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
                Object value = ai.metaData.get(key);
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            AmsLogger.getImportantLogger().e(StringDecoder.decrypt("") + key + StringDecoder.decrypt(""));
        }
        return null;
    }

    public static Context b() {
        return a;
    }

    public static boolean c() {
        return c;
    }

    public static String d() {
        if (d == null) {
            return StringDecoder.decrypt("");
        }
        return d;
    }

    public static String e() {
        if (e == null) {
            return StringDecoder.decrypt("");
        }
        return e;
    }

    public static String f() {
        if (f == null) {
            return StringDecoder.decrypt("");
        }
        return f;
    }

    public static boolean g() {
        return d().equals(StringDecoder.decrypt(""));
    }

    public static String h() {
        return StringDecoder.decrypt("") + d() + StringDecoder.decrypt("");
    }

    public static SharedPreferences i() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(a);
        return sharedPref;
    }

    public static String j() {
        return a.getPackageName();
    }

    static volatile Context a;

    static volatile boolean c;

    static volatile Application b;

    static volatile String d;

    static volatile String e;

    static volatile String f;
}
