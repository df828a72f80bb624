/*
 * Keeps parsed GRS responses in memory, in a static map keyed by grsParasKey, alongside a
 * per-instance map of expiry values, and persists both through cacheStore. load reads the stored
 * body and expiry into memory, update writes new server responses into the store and memory, and
 * clear removes all three. getServiceUrls serves reads from memory and, on a hit, may ask
 * queryManager for a background refresh through spStore. Because CACHE is static, every GrsCache
 * instance shares its entries, but each instance has its own expiry map, so an instance that never
 * loaded or updated a key has no expiry recorded for it.
 */
package com.huawei.hms.framework.network.grs.e;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.g.GrsResponse;
import com.huawei.hms.framework.network.grs.g.RequestManager;
import com.huawei.hms.framework.network.grs.h.ExpiryCheck;
import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责将处理完的GRS数据，缓存到内存和SP
 */
public class GrsCache {

    private static final String TAG = StringDecoder.decrypt("");

    /**
     * 接口和defaultDomains缓存
     */
    private static final Map<String, Map<String, Map<String, String>>> CACHE = new ConcurrentHashMap<>(16);

    /**
     * Filled by load and update from the stored or received expiry, and read by checkExpire and
     * refreshIfExpired.
     */
    private final Map<String, Long> expireTimes = new ConcurrentHashMap<>(16);

    private final PreferencesStore spStore;

    private final PreferencesStore cacheStore;

    private final RequestManager queryManager;

    /**
     * 构造函数
     *
     * @param cacheStore GRS数据的存储
     * @param spStore 异步请求GRS服务器时使用的存储
     * @param queryManager GRS请求管理
     */
    public GrsCache(PreferencesStore cacheStore, final PreferencesStore spStore, final RequestManager queryManager) {
        this.spStore = spStore;
        this.cacheStore = cacheStore;
        this.queryManager = queryManager;
        queryManager.a(this);
    }


    /**
     * 直接访问缓存后，会检测缓存是否过期，若过期则进行一次异步请求。通过回调返回一个状态
     *
     * @param baseInfo GRS基础信息
     * @param callback 回调
     * @param context 应用上下文
     * @param serviceName 服务名称
     */
    private void checkExpire(GrsBaseInfo baseInfo, CacheStatusCallback callback, Context context, String serviceName) {
        // Always reports exactly one status: 2 when ExpiryCheck.a(expire) is true (and nothing is
        // sent), otherwise 1. The 1 is reported whether or not a refresh request was started.
        String grsParasKey = baseInfo.getGrsParasKey(true, true, context);
        Long expire = expireTimes.get(grsParasKey);
        // 没有记录过期时间，不再异步拉取
        if (ExpiryCheck.a(expire)) {
            callback.a(2);
            return;
        }
        // 超过5分钟，则拉取
        if (ExpiryCheck.a(expire, 300000L)) {
            com.huawei.hms.framework.network.grs.g.j.RequestInfo requestTask = new com.huawei.hms.framework.network.grs.g.j.RequestInfo(baseInfo,
                    context);
            // Sent with no callback, so the caller does not wait for it; the new data reaches
            // memory only later, through update.
            queryManager.a(requestTask, null,  serviceName, spStore, -1);
        }
        callback.a(1);
    }

    /**
     * 检测缓存是否过期，若过期则进行一次异步请求
     *
     * @param baseInfo GRS基础信息
     * @param grsParasKey key的值
     * @param context 应用上下文
     */
    private void refreshIfExpired(GrsBaseInfo baseInfo, String grsParasKey, Context context) {
        // 检测是否过期
        Long expire = expireTimes.get(grsParasKey);
        // Uses the same 300000L threshold as checkExpire, but reports no status and passes no
        // service name.
        if (ExpiryCheck.a(expire, 300000L)) {
            com.huawei.hms.framework.network.grs.g.j.RequestInfo requestTask = new com.huawei.hms.framework.network.grs.g.j.RequestInfo(baseInfo,
                    context);
            queryManager.a(requestTask, null, null, spStore, -1);
        }

    }

    /**
     * 获得缓存存储
     *
     * @return 缓存存储
     */
    public PreferencesStore a() {
        return cacheStore;
    }

    /**
     * 从内存缓存获取数据，没有则返回空的map。
     *
     * @param baseInfo GRS基础信息
     * @param serviceName 服务名称
     * @param callback 回调
     * @param context 应用上下文
     * @return map
     */
    public Map<String, String> getServiceUrls(GrsBaseInfo baseInfo, String serviceName, CacheStatusCallback callback, Context context) {
        // On a hit this returns whatever cacheMap holds for serviceName, which may be null when
        // that service is absent. A miss returns a new empty HashMap and does not call callback at
        // all.
        String grsParasKey = baseInfo.getGrsParasKey(true, true, context);
        Map<String, Map<String, String>> cacheMap = CACHE.get(grsParasKey);
        // 从内存中获取
        if (cacheMap != null && !cacheMap.isEmpty()) {
            // 过期检查
            checkExpire(baseInfo, callback, context, serviceName);
            return cacheMap.get(serviceName);
        }
        Logger.i(TAG, StringDecoder.decrypt("") + CACHE.size());
        return new HashMap<>();
    }

    /**
     * 清理缓存，包括内存和SP
     *
     * @param baseInfo GRS基础信息
     * @param context 应用上下文
     */
    public void clear(GrsBaseInfo baseInfo, Context context) {
        // 获取key
        String grsParasKey = baseInfo.getGrsParasKey(true, true, context);
        // The stored expiry entry is overwritten rather than deleted; then the memory entry and
        // the expiry are dropped.
        cacheStore.b(grsParasKey + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        expireTimes.remove(grsParasKey);
        CACHE.remove(grsParasKey);
        Logger.i(TAG, StringDecoder.decrypt("") + CACHE.size());
        queryManager.a(grsParasKey);
    }

    /**
     * 处理请求设置内存缓存
     *
     * @param baseInfo GRS基础信息
     * @param response 请求结果
     * @param context 应用上下文
     * @param requestTask 请求GRS服务器任务
     */
    public void update(GrsBaseInfo baseInfo, GrsResponse response, Context context, com.huawei.hms.framework.network.grs.g.j.RequestInfo requestTask) {
        // A result code of 2 leaves both memory and storage unchanged.
        if (response.getResultCode() == 2) {
            Logger.w(TAG, StringDecoder.decrypt(""));
            return;
        }
        // Only requests without service names rewrite the keyed cache. Other responses are written
        // under fixed keys in cacheStore and do not touch CACHE or expireTimes.
        if (requestTask.getServiceNames().size() == 0) {
            // 重新设置内存缓存
            String grsParasKey = baseInfo.getGrsParasKey(true, true, context);
            if (response.isNotModified()) {
                // A not-modified reply carries no new body, so memory is rebuilt from the copy
                // saved earlier in cacheStore.
                String configFromSp = cacheStore.a(grsParasKey, "");
                CACHE.put(grsParasKey, com.huawei.hms.framework.network.grs.ReplyParser.a(configFromSp));
            } else {
                // 重新设置SP缓存
                cacheStore.b(grsParasKey, response.getBody());
                CACHE.put(grsParasKey, com.huawei.hms.framework.network.grs.ReplyParser.a(response.getBody()));

            }
            if (!TextUtils.isEmpty(response.getRedirectUrl())) {
                cacheStore.b(grsParasKey + StringDecoder.decrypt(""), response.getRedirectUrl());
            }
            /* 设置过期时间 */
            cacheStore.b(grsParasKey + StringDecoder.decrypt(""), response.getExpireDate());
            // Parsed without the format check that load applies, so an expiry that is not numeric
            // throws NumberFormatException out of update after the body has already been stored.
            expireTimes.put(grsParasKey, Long.parseLong(response.getExpireDate()));
        } else {
            cacheStore.b(StringDecoder.decrypt(""), response.getBody());
            cacheStore.b(StringDecoder.decrypt(""), response.getExpireDate());
        }
        Logger.i(TAG, StringDecoder.decrypt("") + CACHE.size());
    }

    /**
     * 获得GRS请求管理
     *
     * @return GRS请求管理
     */
    public RequestManager b() { return queryManager; }

    /**
     * 从SP缓存将数据加载到内存，若过期则异步进行一次异步请求GRS服务器
     *
     * @param baseInfo  GRS基础信息
     * @param context 应用上下文
     */
    public void load(final GrsBaseInfo baseInfo, final Context context) {
        // 获取key
        String grsParasKey = baseInfo.getGrsParasKey(true, true, context);
        // An absent body falls back to an empty string, which is still parsed and put into CACHE.
        String cacheInfo = cacheStore.a(grsParasKey, "");
        String expireDate = cacheStore.a(grsParasKey + StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        // 非空且格式匹配时才解析
        long expireDateValue = 0L;
        // expireDateValue stays 0 when the stored expiry is empty, does not match the pattern, or
        // fails to parse.
        if (!TextUtils.isEmpty(expireDate) && expireDate.matches(StringDecoder.decrypt(""))) {
            try {
                expireDateValue = Long.parseLong(expireDate);
            } catch (NumberFormatException exception) {
                Logger.w(TAG, StringDecoder.decrypt(""), exception);
            }
        }
        // 放到内存
        CACHE.put(grsParasKey, com.huawei.hms.framework.network.grs.ReplyParser.a(cacheInfo));
        Logger.i(TAG, StringDecoder.decrypt("")  + CACHE.size());
        expireTimes.put(grsParasKey, expireDateValue);
        // Runs after memory is filled, so readers get the stored data while any refresh is
        // pending.
        refreshIfExpired(baseInfo, grsParasKey, context);
    }

    /**
     * 获得异步请求使用的存储
     *
     * @return 异步请求使用的存储
     */
    public PreferencesStore c() {
        return spStore;
    }
}
