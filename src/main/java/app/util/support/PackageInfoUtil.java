/*
 * Wraps PackageManager lookups so callers get defaults instead of exceptions: a package that is
 * absent or unreadable yields false, 0 or an empty string. The install and version queries all go
 * through getPackageInfo, and the own-package variants pass the context's package name. The push
 * check is delegated to PushClient.
 */
package app.util.support;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.push.core.PushClient;

public class PackageInfoUtil {

    public static String codePointsToString(int[] codePoints) {
        // Builds a String from Unicode code points. An invalid code point throws
        // IllegalArgumentException, and a null array throws NullPointerException.
        return new String(codePoints, 0, codePoints.length);
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static int getVersionCodeForPackage(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // Uses the int versionCode field, so an installed package reports its code and an absent
        // one reports 0.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionNameForPackage(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        // versionName can itself be null for an installed package; then null is returned, not the
        // empty string.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        return getVersionCodeForPackage(context, context.getPackageName());
    }

    public static String getVersionName(Context context) {
        return getVersionNameForPackage(context, context.getPackageName());
    }

    public static boolean hasMetaDataFlag(Context context, String packageName, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key both read as false, and so does a key holding a
            // value that is not a boolean, since Bundle.getBoolean falls back to false.
            return info.metaData != null && info.metaData.getBoolean(key);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 系统推送服务是否可用
     */
    public static boolean isPushAvailable(Context context) {
        // Delegates to the PushClient singleton.
        return PushClient.getInstance().isAvailable(context);
    }
}
