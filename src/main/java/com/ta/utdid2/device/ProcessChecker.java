/*
 * Decides whether the current process is the app's main process by comparing its process name with
 * the package name. The process name is resolved once and kept in a static field. It tries
 * Application.getProcessName on API 28 and later, then a reflective static call, then a scan of
 * the ActivityManager's running processes for this pid. Each later source is used only when the
 * earlier ones gave an empty name.
 */
package com.ta.utdid2.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;

import java.lang.reflect.Method;

public class ProcessChecker {
    /**
     * While every source returns empty this stays empty, so each call retries all three sources; a
     * non-empty name is reused from then on.
     */
    private static String cachedProcessName;

    /**
     * Returns null when the lookup throws, and getPackageName turns that into "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            Logger2.logError("", e);
            return null;
        }
    }

    private static String getProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getApplicationProcessName();
        Logger2.logDebug("", StringDecoder.decrypt(""), cachedProcessName);
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameReflect();
        Logger2.logDebug("", StringDecoder.decrypt(""), cachedProcessName);
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getRunningProcessName(context);
        Logger2.logDebug("", StringDecoder.decrypt(""), cachedProcessName);
        return cachedProcessName;
    }

    // When either name is unknown the process is treated as the main one
    public static boolean isMainProcess(Context context) {
        // Any exception returns false, the opposite of the unknown-name case below, which returns
        // true.
        try {
            String pkgName = getPackageName(context);
            String procName = getProcessName(context);
            Logger2.logDebug("", StringDecoder.decrypt(""), procName);
            if (TextUtils.isEmpty(procName) || TextUtils.isEmpty(pkgName)) {
                return true;
            }
            // Only an exact match counts, so a process whose name adds a suffix to the package
            // name is reported as not main.
            return procName.equals(pkgName);
        } catch (Throwable th) {
            return false;
        }
    }

    private static String getRunningProcessName(Context context) {
        String procName = null;
        try {
            int pid = Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decrypt(""));
            // Stops at the first entry with this pid; if no entry matches, procName stays null.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    procName = info.processName;
                    break;
                }
            }
            return procName;
        } catch (Exception e) {
            // On an exception, whatever name was found before the failure is returned, which is
            // null if the scan had not matched yet.
            return procName;
        }
    }

    private static String getPackageName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.packageName;
        }
        return "";
    }

    private static String getApplicationProcessName() {
        // Application.getProcessName exists only from API 28 (P), so older devices get null here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return Application.getProcessName();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private static String getProcessNameReflect() {
        String result = null;
        try {
            // The class and method names come from StringDecoder. The method is invoked with a
            // null receiver and no arguments, so it must be static and take no parameters.
            Method declaredMethod = Class.forName(StringDecoder.decrypt(""), false, Application.class.getClassLoader()).getDeclaredMethod(StringDecoder.decrypt(""));
            declaredMethod.setAccessible(true);
            Object processName = declaredMethod.invoke(null, new Object[0]);
            // A result that is not a String is ignored and null is returned.
            if (processName instanceof String) {
                result = (String) processName;
            }
        } catch (Throwable th) {
            Logger2.logError("", th);
        }
        return result;
    }
}
