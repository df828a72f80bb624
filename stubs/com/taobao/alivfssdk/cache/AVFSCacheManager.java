// Stand-in for the AVFS file cache SDK's AVFSCacheManager: one in-memory cache per module.
package com.taobao.alivfssdk.cache;

import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager instance = new AVFSCacheManager();
    private final Map<String, AVFSCache> caches = new HashMap<String, AVFSCache>();

    public static AVFSCacheManager getInstance() {
        return instance;
    }

    public synchronized AVFSCache cacheForModule(String module) {
        AVFSCache cache = caches.get(module);
        if (cache == null) {
            cache = new AVFSCache();
            caches.put(module, cache);
        }
        return cache;
    }
}
