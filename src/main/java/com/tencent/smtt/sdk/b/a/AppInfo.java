/*
 * Wraps one entry of the chooser list: either an activity found by the PackageManager (a
 * ResolveInfo) or a fixed entry built from an icon, label and package name. The accessors prefer
 * the ResolveInfo and fall back to the fixed values. loadIcon reads a package's icon file straight
 * from its resources, except that one decoded package name is served from AppChooserResources
 * instead.
 */
package com.tencent.smtt.sdk.b.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import com.lanvelia.gwdx.StringDecoder;

import java.io.BufferedInputStream;
import java.util.Map;

/**
 * 应用程序信息类，在Android包管理器{@link PackageManager}基础上封装一些常用操作
 */
public class AppInfo {
    private ResolveInfo b;
    private Drawable c;
    private String label;
    private String e;
    private Context a;
    private int f = 0;

    /**
     * Icon, label and package are left null here and are derived from the ResolveInfo on request.
     */
    AppInfo(Context c, ResolveInfo resolveInfo) {
        a = c.getApplicationContext();
        this.b = resolveInfo;
        this.c = null;
        this.label = null;
        e = null;
    }

    /**
     * There is no ResolveInfo, so c(), getLabel and getIcon use these values until setResolveInfo
     * supplies one.
     */
    AppInfo(Context c, Drawable drawable, String label, String packageName) {
        a = c.getApplicationContext();
        this.b = null;
        this.c = drawable;
        this.label = label;
        this.e = packageName;
    }


    /**
     * 获取AndroidManifest.xml文件中指定的应用程序图标
     *
     * @param context     上下文
     * @param packageName 应用程序包名
     * @return 返回解析出的图标，若没有则返回null
     */
    public static Drawable loadIcon(Context context, String packageName) {
        if (StringDecoder.decrypt("").equals(packageName)) {
            try {
                return AppChooserResources.getIcon(StringDecoder.decrypt(""));
            } catch (Throwable e) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + Log.getStackTraceString(e));
                return null;
            }
        }
        PackageManager pkgMgr = context.getApplicationContext().getPackageManager();
        Drawable icon = null;
        Resources retRes;
        TypedValue tv;
        String iconString;
        try {

            // getApplicationInfo throws NameNotFoundException for an unknown or empty name, which
            // the catch below turns into null.
            ApplicationInfo appinfo = pkgMgr.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appinfo == null) {
                return null;
            }
            retRes = pkgMgr.getResourcesForApplication(appinfo);
            tv = new TypedValue();
            // Resolving references with true leaves tv.string holding the icon's file path inside
            // the package and tv.assetCookie naming the asset set it lives in. An icon that is not
            // a file leaves tv.string null, and the resulting exception also yields null.
            retRes.getValue(appinfo.icon, tv, true);
            iconString = tv.string.toString();
        } catch (Exception e) {
            Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + e);
            return null;
        }
        // try-with-resources closes both the stream and the descriptor; createFromResourceStream
        // receives tv so that the density of the resource's folder is applied.
        try (AssetFileDescriptor afd = retRes.getAssets().openNonAssetFd(tv.assetCookie, iconString);
             BufferedInputStream in = new BufferedInputStream(afd.createInputStream())) {
            icon = Drawable.createFromResourceStream(retRes, tv, in, null);
        } catch (Exception e) {
            icon = null;
        }
        return icon;
    }

    /**
     * 获取应用程序图标：优先加载应用自身定义的图标；加载失败时若有ResolveInfo则使用其图标，
     * 否则使用构造函数中传递的图片对象。
     *
     * @param iconCache 应用程序图标缓存(未使用)
     */
    public Drawable getIcon(Map<String, Drawable> iconCache) {
        // An empty package name from c() makes loadIcon return null, so the fallback below runs.
        Drawable d = loadIcon(a, c());
        if (d == null) {
            if (b != null) {
                d = b.loadIcon(a.getPackageManager());
            } else {
                d = c;
            }
        }
        return d;
    }

    /**
     * 获取应用程序标签字符串：若有ResolveInfo则返回其标签，否则返回构造函数中传递的标签。
     */
    public String getLabel() {
        if (b != null) {
            return b.loadLabel(a.getPackageManager()).toString();
        }
        return label;
    }

    public void setResolveInfo(ResolveInfo resolveInfo) {
        this.b = resolveInfo;
    }

    public ResolveInfo b() {
        return b;
    }

    /**
     * 获取应用程序包名：若有ResolveInfo则从中解析，否则返回构造函数中传递的包名（为null时返回空串）
     */
    public String c() {
        if (b != null) {
            return b.activityInfo.packageName;
        }
        if (e == null) {
            return "";
        }
        return e;
    }
}
