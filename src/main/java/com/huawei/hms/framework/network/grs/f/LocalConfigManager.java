/*
 * Builds and registers, per package, the parser that serves local endpoint lookups. Construction
 * loads the asset list, chooses a parser from it and lets that parser read every listed service
 * file. The manager is then stored under the package name, where getInstance finds it. Lookups are
 * delegated to the chosen parser under one process-wide lock.
 */
package com.huawei.hms.framework.network.grs.f;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.AssetsUtil;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LocalConfigManager {

    /**
     * Managers keyed by package name; a later construction for the same package replaces the
     * earlier entry.
     */
    private static final Map<String, LocalConfigManager> b = new ConcurrentHashMap<>(16);

    private static final Object LOCK = new Object();

    private LocalConfigParser a;

    /**
     * 构造函数
     *
     * @param context
     * @param reportStatus a boolean
     */
    public LocalConfigManager(Context context, boolean reportStatus) {
        // load runs before registration, so getInstance returns null for a package until its first
        // manager has finished loading.
        load(context, reportStatus);
        b.put(context.getPackageName(), this);
    }

    public static LocalConfigManager getInstance(String packageName) {
        return b.get(packageName);
    }

    /**
     * 加载解析器
     *
     * @param context
     * @param reportStatus
     */
    private void load(Context context, boolean reportStatus) {
        long time = System.currentTimeMillis();
        String cacheConfigStr = com.huawei.hms.framework.network.grs.h.AssetReader.a(StringDecoder.decrypt(""), context);
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (System.currentTimeMillis() - time));
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + cacheConfigStr);
        String[] assets;
        // When the stored list string is empty, the asset names come from listing a brand-derived
        // folder; otherwise the string itself is split into names.
        if (TextUtils.isEmpty(cacheConfigStr)) {
            Logger.i(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""));
            long start = System.currentTimeMillis();
            assets = AssetsUtil.list(context, GrsApp.getInstance().getBrand(""));
            Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (System.currentTimeMillis() - start));
        } else {
            long start = System.currentTimeMillis();
            Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + cacheConfigStr);
            assets = cacheConfigStr.split(StringDecoder.decrypt(""));
            Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (System.currentTimeMillis() - start));
        }
        List<String> assetsSn = null;
        // A null listing becomes an empty list, so the contains checks and the per-service load
        // below never see null.
        if (assets == null) {
            assetsSn = new ArrayList<>();
        } else {
            assetsSn = Arrays.asList(assets);
        }

        String appName = GrsApp.getInstance().getAppConfigName();
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + appName);

        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + assetsSn.contains(StringDecoder.decrypt("")));

        // Placeholder parser marked invalid, kept when no config file applies; it still collects
        // services in the per-service step.
        a = new ArrayConfigParser(false, reportStatus);

        // A config file is parsed when the app name is set or a fixed file is listed; an empty app
        // name makes the parser use its default file name.
        if (assetsSn.contains(StringDecoder.decrypt("")) || !TextUtils.isEmpty(appName)) {
            a = new ArrayConfigParser(context, appName, reportStatus);
        }
        // ObjectConfigParser is used only when that parse did not succeed and another fixed file
        // is listed.
        if (!a.c() && assetsSn.contains(StringDecoder.decrypt(""))) {
            a = new ObjectConfigParser(context, reportStatus);
        }

        // The chosen parser then loads every listed name as a service file, adding to what the
        // main config produced.
        a.a(context, assetsSn);
        Logger.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (null == a.a));
    }

    public com.huawei.hms.framework.network.grs.local.model.LocalConfig getLocalConfig() {
        return a.a();
    }

    public String a(Context context, com.huawei.hms.framework.network.grs.e.GrsCache grsQueryListener, GrsBaseInfo baseInfo, String serviceName,
        String endpointName, boolean reportStatus) {
        // LOCK is static, so lookups from all managers in the process run one at a time.
        synchronized (LOCK) {
            return a.a(context, grsQueryListener, baseInfo, serviceName, endpointName, reportStatus);
        }
    }

    public Map<String, String> a(Context context, com.huawei.hms.framework.network.grs.e.GrsCache grsQueryListener, GrsBaseInfo baseInfo,
        String serviceName, boolean reportStatus) {
        synchronized (LOCK) {
            return a.a(context, grsQueryListener, baseInfo, serviceName, reportStatus);
        }
    }

    public Set<String> getServiceNames() {
        return a.b();
    }
}
