/*
 * Checks that the NetworkStatCache singleton holds at most a hundred hosts and evicts the least
 * recently used one. It stores nothing for a blank host, and reset blanks only hosts it already
 * holds.
 */
package anetwork.channel.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import anetwork.channel.statist.StatisticData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatCacheTest {

    @Test
    public void keepsTheHundredLastUsedHostsAndResetsOnlyKnownOnes() {
        NetworkStatCache cache = NetworkStatCache.getInstance();
        StatisticData data = new StatisticData();
        data.oneWayTime_ANet = 12;
        data.totalSize = 345;

        for (int i = 0; i < 100; i++) {
            cache.put("host" + i, data);
        }
        // Reading host0 makes it the most recently used entry, so adding host100 evicts host1
        // instead.
        cache.get("host0");
        cache.put("host100", data);
        cache.put(" ", data);

        // The stored text joins oneWayTime_ANet and totalSize: 12 followed by 345 gives "12345".
        assertEquals("12345", cache.get("host0"));
        assertNull(cache.get("host1"));
        assertNull(cache.get(" "));

        cache.reset("host0");
        cache.reset("host1");
        assertEquals("", cache.get("host0"));
        assertNull(cache.get("host1"));
    }
}
