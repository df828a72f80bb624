// Stand-in for the AVFS file cache SDK's AVFSCache: one module's cache, kept in memory.
package com.taobao.alivfssdk.cache;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Objects live in a concurrent in-memory map, and every callback reports success at once on the
 * calling thread. The module config is stored but never read.
 */
public class AVFSCache {
    private AVFSCacheConfig config;
    private final IAVFSCache fileCache = new IAVFSCache() {
        private final Map<String, Object> objects = new ConcurrentHashMap<String, Object>();

        @Override
        public Object objectForKey(String key) {
            return objects.get(key);
        }

        @Override
        public void setObjectForKey(String key, Object value, OnObjectSetCallback callback) {
            objects.put(key, value);
            callback.onObjectSetCallback(key, true);
        }

        @Override
        public void removeObjectForKey(String key, OnObjectRemoveCallback callback) {
            objects.remove(key);
            callback.onObjectRemoveCallback(key, true);
        }

        @Override
        public void removeAllObject(OnAllObjectRemoveCallback callback) {
            objects.clear();
            callback.onAllObjectRemoveCallback(true);
        }
    };

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    public void moduleConfig(AVFSCacheConfig config) {
        this.config = config;
    }
}
