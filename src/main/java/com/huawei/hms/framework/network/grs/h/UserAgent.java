/*
 * Builds a User-Agent style header value from app and device data. buildUserAgent formats the
 * package name, the version name from getVersionName, the Android release, the device model, the
 * token from a() and the caller's string. Both methods prefer the application context from
 * ContextHolder over the one passed in, and getUserAgent only delegates.
 */
package com.huawei.hms.framework.network.grs.h;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Locale;

public class UserAgent {
    public static String a() {
        return StringDecoder.decrypt("");
    }

    // 1.获取app version name
    public static String getVersionName(Context context) {
        // A null context yields an empty string, and so does a failed package lookup below.
        if (context == null) {
            return "";
        }
        Context appContext = null;
        // 2.获取app context
        if (ContextHolder.getAppContext() != null) {
            appContext = ContextHolder.getAppContext();
        } else {
            appContext = context;
        }
        PackageManager pm = appContext.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(appContext.getPackageName(), PackageManager
                    .GET_CONFIGURATIONS);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(StringDecoder.decrypt(""), "", e);
        }
        return "";
    }

    public static String buildUserAgent(Context context, String headerName, String userAgent) {
        if (context == null) {
            // Without a context only a() fills the pattern. headerName is joined into the format
            // pattern itself, so a % in it would be read as a format specifier.
            return String.format(Locale.ROOT, headerName + StringDecoder.decrypt(""), a());
        }
        Context appContext = null;
        if (ContextHolder.getAppContext() != null) {
            appContext = ContextHolder.getAppContext();
        } else {
            appContext = context;
        }
        // Six arguments fill the pattern in this order, and an empty or null userAgent falls back
        // to a decoded default.
        return String.format(Locale.ROOT, StringDecoder.decrypt("") +
                        headerName + StringDecoder.decrypt(""),
                appContext.getPackageName(), getVersionName(context), Build.VERSION.RELEASE,
                Build.MODEL, a(), TextUtils.isEmpty(userAgent) ?
                StringDecoder.decrypt("") : userAgent);
    }

    public static String getUserAgent(Context context, String headerName, String userAgent) {
        return buildUserAgent(context, headerName, userAgent);
    }
}
