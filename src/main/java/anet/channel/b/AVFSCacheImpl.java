/*
 * Persists network cache entries in a file cache from the AVFS library, keyed by the MD5 hex of
 * each caller's key. A static probe runs once per process; if the probed class is missing, every
 * method does nothing and get returns null. Each operation looks up the module's cache again
 * through getFileCache, and any exception is logged and swallowed, so cache trouble never reaches
 * callers. initialize applies size limits to the same module, so it has to run before writes for
 * those limits to govern them.
 */
package anet.channel.b;

import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.cache.Cache;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

public class AVFSCacheImpl implements Cache {
    /**
     * Shared by all instances and set to false only by the static initializer. Every public method
     * checks it first, so no AVFS call is made when the probe failed.
     */
    private static boolean isAvfsAvailable = true;
    /**
     * Created once and reused for every put, remove and clear. They stay null when the probe
     * fails, but the availability flag keeps the casts below from ever seeing them in that state.
     */
    private static Object setCallback;
    private static Object removeCallback;
    private static Object removeAllCallback;

    static {
        // The cache stays disabled when the required class cannot be loaded
        try {
            Class.forName(StringDecoder.decrypt(""));
            setCallback = new ObjectSetCallback();
            removeCallback = new ObjectRemoveCallback();
            removeAllCallback = new AllObjectRemoveCallback();
        } catch(ClassNotFoundException e) {
            isAvfsAvailable = false;
            ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
        }
    }

    /**
     * Returns null when the manager has no cache for the module, and callers treat that as a
     * silent miss or no-op.
     */
    private IAVFSCache getFileCache() {
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(StringDecoder.decrypt(""));
        return cache != null ? cache.getFileCache() : null;
    }

    public void initialize() {
        if(!isAvfsAvailable) {
            return;
        }
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(StringDecoder.decrypt(""));
        if(cache != null) {
            AVFSCacheConfig config = new AVFSCacheConfig();
            // 5 * 1024 * 1024 = 5,242,880 bytes for the whole module; the file memory cap below is
            // 1 * 1024 * 1024 = 1,048,576 bytes.
            config.limitSize = 5 * 1024 * 1024;
            config.fileMemMaxSize = 1024 * 1024;
            cache.moduleConfig(config);
        }
    }

    @Override
    public void clear() {
        if(!isAvfsAvailable) {
            return;
        }
        try {
            IAVFSCache cache = this.getFileCache();
            if(cache != null) {
                cache.removeAllObject((IAVFSCache.OnAllObjectRemoveCallback) removeAllCallback);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }

    @Override
    public Entry get(String key) {
        if(!isAvfsAvailable) {
            return null;
        }
        try {
            IAVFSCache cache = this.getFileCache();
            if(cache != null) {
                // The key is hashed before lookup, so put, get and remove must all hash the same
                // raw key to reach one entry. If the stored object is not an Entry, the cast
                // throws and the catch turns that into a null result.
                return (Entry) cache.objectForKey(StringUtils.md5ToHex(key));
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
        if(!isAvfsAvailable) {
            return;
        }
        try {
            IAVFSCache cache = this.getFileCache();
            if(cache != null) {
                // Stored under the hashed key, and the shared callback receives the result. Two
                // raw keys with the same hash would share one slot.
                cache.setObjectForKey(StringUtils.md5ToHex(key), entry, (IAVFSCache.OnObjectSetCallback) setCallback);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }

    @Override
    public void remove(String key) {
        if(!isAvfsAvailable) {
            return;
        }
        try {
            IAVFSCache cache = this.getFileCache();
            if(cache != null) {
                // Removing an absent key is handed to the library as is; no check is made here
                // first.
                cache.removeObjectForKey(StringUtils.md5ToHex(key), (IAVFSCache.OnObjectRemoveCallback) removeCallback);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }
}
