package anet.channel.b;

import anet.channel.util.ALog;
import anet.channel.util.StringUtils;

import anetwork.channel.cache.Cache;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheConfig;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

public class a implements Cache {
    private static boolean a = true;
    private static Object b;
    private static Object c;
    private static Object d;

    static {
        // The cache stays disabled when the required class cannot be loaded
        try {
            Class.forName(StringDecoder.decrypt(""));
            b = new b();
            c = new c();
            d = new d();
        } catch(ClassNotFoundException e) {
            a = false;
            ALog.w(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null);
        }
    }

    private IAVFSCache b() {
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(StringDecoder.decrypt(""));
        return cache != null ? cache.getFileCache() : null;
    }

    public void a() {
        if(!a) {
            return;
        }
        AVFSCache cache = AVFSCacheManager.getInstance().cacheForModule(StringDecoder.decrypt(""));
        if(cache != null) {
            AVFSCacheConfig config = new AVFSCacheConfig();
            config.limitSize = 5 * 1024 * 1024;
            config.fileMemMaxSize = 1024 * 1024;
            cache.moduleConfig(config);
        }
    }

    @Override
    public void clear() {
        if(!a) {
            return;
        }
        try {
            IAVFSCache cache = this.b();
            if(cache != null) {
                cache.removeAllObject((IAVFSCache.OnAllObjectRemoveCallback) d);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }

    @Override
    public Entry get(String key) {
        if(!a) {
            return null;
        }
        try {
            IAVFSCache cache = this.b();
            if(cache != null) {
                return (Entry) cache.objectForKey(StringUtils.md5ToHex(key));
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
        if(!a) {
            return;
        }
        try {
            IAVFSCache cache = this.b();
            if(cache != null) {
                cache.setObjectForKey(StringUtils.md5ToHex(key), entry, (IAVFSCache.OnObjectSetCallback) b);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }

    @Override
    public void remove(String key) {
        if(!a) {
            return;
        }
        try {
            IAVFSCache cache = this.b();
            if(cache != null) {
                cache.removeObjectForKey(StringUtils.md5ToHex(key), (IAVFSCache.OnObjectRemoveCallback) c);
            }
        } catch(Exception e) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), null, e);
        }
    }
}
