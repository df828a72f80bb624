/*
 * Keeps string key-value pairs in a preferences file named by the caller plus the app's package
 * name, backed by PLSharedPreferences. Stores built on the same file name reuse one cached
 * PLSharedPreferences, so they share one backing object and one lock. Construction always runs
 * checkVersion, which wipes the file whenever the app's version code differs from the one stored
 * in it and then records the new code. Every accessor returns the default, or does nothing, when
 * sp is null.
 */
package com.huawei.hms.framework.network.grs.e;

import android.content.Context;
import android.content.pm.PackageManager;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared Preferences存储包装类。实际存储，还是调用的PLSharedPreferences
 *
 */
public class PreferencesStore {

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * Process-wide cache of backing stores keyed by file name plus package name; entries are added
     * here and never removed.
     */
    private static final Map<String, PLSharedPreferences> SP_CACHE = new ConcurrentHashMap<>(16);

    private final PLSharedPreferences sp;

    /**
     *
     * @param context 应用上下文
     * @param fileName 存在SP文件名
     */
    public PreferencesStore(Context context, final String fileName) {
        // 获取应用包名，设置后缀
        String appId = context.getPackageName();
        Logger.d(TAG, StringDecoder.decrypt(""), appId);
        // For fileName "grs_sp" in package "com.example.app", the key and the file name are both
        // "grs_spcom.example.app", so equal file names in different packages stay apart.
        if (SP_CACHE.containsKey(fileName + appId)) {
            sp = SP_CACHE.get(fileName + appId);
        } else {
            sp = new PLSharedPreferences(context, fileName + appId);
            SP_CACHE.put(fileName + appId, sp);
        }
        // 检测是否需要版本更新
        checkVersion(context);
    }

    /**
     * 检测App是否升级，若升级则需要删除所有SP存储
     *
     * @param context 应用上下文
     */
    private void checkVersion(Context context) {
        Logger.i(TAG,StringDecoder.decrypt("") + ContextHolder.getAppContext());
        Context packageContext = context;
        // The holder's application context is preferred for the package lookup; the passed context
        // is the fallback when none is set.
        if (ContextHolder.getAppContext() != null) {
            packageContext = ContextHolder.getAppContext();
        }
        // 获取最新版本
        String latestVersion;
        try {
            latestVersion = Long.toString(packageContext.getPackageManager().getPackageInfo(packageContext.getPackageName(),
                    16384).versionCode);
        } catch (PackageManager.NameNotFoundException exception) {
            // Without package info the stored data is left untouched and no version is written.
            Logger.w(TAG, StringDecoder.decrypt(""));
            return;
        }
        // 获取存储版本
        String oldVersion = a(StringDecoder.decrypt(""), "");
        // clear() must run before the version is written; in the other order the fresh version
        // would be wiped and every construction would clear again.
        if (!latestVersion.equals(oldVersion)) {
            Logger.i(TAG, StringDecoder.decrypt(""),
                    oldVersion, latestVersion);
            // 版本不同，则删除所有存储
            clear();
            // 设置存储版本为最新版本
            b(StringDecoder.decrypt(""), latestVersion);
        }
    }

    /**
     * 从Shared Preference读取String
     *
     * @param key 获取String的Key
     * @param defaultValue 若Key没有，则使用defaultValue
     * @return String内容
     */
    public String a(String key, String defaultValue) {
        // 没sp,返回空值
        if (sp == null) {
            return defaultValue;
        }
        // Locking the shared sp rather than this wrapper serialises access across all wrappers
        // built on the same file.
        synchronized (sp) {
            // 获取值
            return sp.getString(key, defaultValue);
        }
    }

    /**
     * 获取所有的SP成员数据
     *
     * @return SP中的所有数据
     */
    public Map<String, ?> getAll() {
        if (sp == null) {
            return new HashMap<>();
        }
        synchronized (sp) {
            return sp.getAll();
        }
    }

    /**
     * 从SP Map中删除Key
     *
     * @param key 要删除的Key
     */
    public void remove(String key) {
        if (sp == null) {
            return;
        }
        synchronized (sp) {
            sp.remove(key);
        }
    }

    /**
     * 清除SP Map全部数据
     */
    public void clear() {
        if (sp == null) {
            return;
        }
        synchronized (sp) {
            sp.clear();
        }
    }

    /**
     * putString到SP Map中
     *
     * @param key 存放String的Key
     * @param value 被存储的String的内容
     */
    public void b(String key, String value) {
        if (sp == null) {
            return;
        }
        synchronized (sp) {
            sp.putString(key, value);
        }
    }
}
