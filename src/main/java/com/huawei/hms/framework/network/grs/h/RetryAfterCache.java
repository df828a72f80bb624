/*
 * Process-wide cache of retry entries keyed by string, each recording when it was saved and how
 * long it stays valid. The two static a methods read and write a ConcurrentHashMap, so threads can
 * share it. Nothing here removes an entry; an old one stays until a put with the same key replaces
 * it.
 */
package com.huawei.hms.framework.network.grs.h;

import android.os.SystemClock;

import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetryAfterCache {

    private final static Map<String, Entry> a = new ConcurrentHashMap<>(16);

    // 1.获取key对应的缓存
    public static Entry a(String key) {
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt("") + a.size());
        Entry cacheEntry = a.get(key);
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt("") + a.size());
        return cacheEntry;
    }

    // 2.缓存key对应的条目
    public static void a(String key, Entry cacheEntry) {
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt("") + a.size());
        // ConcurrentHashMap rejects a null key or value with NullPointerException.
        a.put(key, cacheEntry);
        Logger.v(StringDecoder.decrypt(""), StringDecoder.decrypt("") + a.size());
    }

    public static class Entry {

        private final long savedAt; //  缓存的保存时间
        private final long ttl; //  缓存的有效时长

        public Entry (long ttl, long savedAt) {
            this.ttl = ttl;
            this.savedAt = savedAt;
        }
        // 3.判断缓存是否有效
        // 保存时间为系统开机到现在的时间，elapsedRealtime()
        public boolean a() {
            // The bound is inclusive: saved at 1000 with ttl 500, the entry is valid up to
            // elapsedRealtime 1500 and stale from 1501.
            return SystemClock.elapsedRealtime() - savedAt <= ttl;
        }
    }
}
