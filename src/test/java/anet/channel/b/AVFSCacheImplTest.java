/*
 * Checks that an initialized AVFSCacheImpl keeps nothing. An entry it is given reads back null
 * both through the cache and from the module's file cache, where it is looked up under the URL's
 * MD5 hex key. remove and clear then run without throwing.
 */
package anet.channel.b;

import static org.junit.Assert.assertNull;

import anet.channel.util.StringUtils;
import anetwork.channel.cache.Cache;

import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AVFSCacheImplTest {

    @Test
    public void theHiddenClassCheckSwitchesTheFileCacheOff() {
        AVFSCacheImpl cache = new AVFSCacheImpl();
        cache.initialize();
        cache.put("https://host/x", new Cache.Entry());

        assertNull(cache.get("https://host/x"));
        IAVFSCache files = AVFSCacheManager.getInstance().cacheForModule("").getFileCache();
        assertNull(files.objectForKey(StringUtils.md5ToHex("https://host/x")));
        cache.remove("https://host/x");
        cache.clear();
    }
}
