/*
 * Reads the installed app's version name through the PackageManager of the Context passed to the
 * constructor.
 */
package com.lanvelia.gwdx.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {
    public Context context;

    public VersionUtil(Context context) {
        this.context=context;
    }

    public String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        // Flags of 0 ask for no extra package details; an unknown package name throws
        // NameNotFoundException to the caller.
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
        return info.versionName;
    }
}
