/*
 * Tests GrsCache, which keeps route results in memory backed by a preferences store. load reads a
 * stored result, getServiceUrls returns a service's URLs and reports the cache state through a
 * callback, update applies a server reply such as a 304, and clear removes the route. The state
 * values seen here are 2 for expired and 1 for fresh.
 */
package com.huawei.hms.framework.network.grs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.g.GrsResponse;
import com.huawei.hms.framework.network.grs.g.RequestManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsCacheTest {

    // The header names are hidden (""), so a reply's cache header is the one under "".
    private static GrsResponse notModified(String cacheHeader) {
        Map<String, List<String>> headers = Collections.singletonMap("", Collections.singletonList(cacheHeader));
        // Status 304 with an empty body and 0 as the last argument, so only the cache header
        // matters.
        return new GrsResponse(304, headers, new byte[0], 0);
    }

    @Test
    public void storedRouteIsReadExpiredThenKeptFreshByA304AndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesStore store = new PreferencesStore(context, "grs_cache");
        GrsCache cache = new GrsCache(store, new PreferencesStore(context, "grs_sp"), new RequestManager());
        GrsBaseInfo info = new GrsBaseInfo();
        // A one-element array lets the lambda write the status that the test reads afterwards.
        final int[] status = new int[1];
        CacheStatusCallback callback = s -> status[0] = s;

        // store a route result and load it into memory
        store.b(info.getGrsParasKey(true, true, context), "{\"push\":{\"ROOT\":\"https://push.example.org\"}}");
        cache.load(info, context);
        // The stored JSON maps service push to its ROOT URL.
        assertEquals("https://push.example.org", cache.getServiceUrls(info, "push", callback, context).get("ROOT"));
        assertEquals(2, status[0]); // no readable expiry: counted as expired

        // a 304 reply keeps the route in memory and sets an hour's expiry: served as fresh
        String key = info.getGrsParasKey(true, true, context);
        cache.update(info, notModified("max-age=3600"), context, new com.huawei.hms.framework.network.grs.g.j.RequestInfo(info, context));
        // Reset so that the next callback value can be seen.
        status[0] = 0;
        assertEquals("https://push.example.org", cache.getServiceUrls(info, "push", callback, context).get("ROOT"));
        assertEquals(1, status[0]);
        // the expiry's key suffix is hidden (""), so the stored expiry lands on the route's own key
        long expiry = Long.parseLong(store.a(key, ""));
        // max-age=3600 sets an expiry of about now + 3600000 ms, checked within one minute.
        assertTrue(Math.abs(expiry - System.currentTimeMillis() - 3600000L) < 60000L);

        // clearing drops the route from memory
        cache.clear(info, context);
        assertTrue(cache.getServiceUrls(info, "push", callback, context).isEmpty());
        // The key is still present and holds an empty string, because the default "-" is not
        // returned.
        assertEquals("", store.a(key, "-"));
    }
}
