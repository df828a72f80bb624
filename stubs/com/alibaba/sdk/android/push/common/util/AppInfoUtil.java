// Stands in for the Alibaba push SDK's package info helper (not served by any registry).
package com.alibaba.sdk.android.push.common.util;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    // type: the PackageManager flag of the component kind (GET_ACTIVITIES, GET_RECEIVERS, GET_SERVICES, GET_PROVIDERS)
    public static boolean isComponentExists(Context context, String name, int type) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), type);
            ComponentInfo[] components = type == PackageManager.GET_ACTIVITIES ? info.activities
                    : type == PackageManager.GET_RECEIVERS ? info.receivers
                    : type == PackageManager.GET_SERVICES ? info.services : info.providers;
            if (components != null) {
                for (ComponentInfo component : components) {
                    if (component.name.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
