/*
 * Keeps a bounded, least-recently-used table of per-host network statistics, each stored as one
 * string built from a StatisticData's one-way time and total size. Callers record with put, read
 * with get and overwrite a known host's entry with a fixed marker via reset. One shared instance
 * serves everyone, and each map call goes through a synchronized view.
 */
package anetwork.channel.stat;

import anet.channel.util.StringUtils;

import anetwork.channel.statist.StatisticData;

import com.lanvelia.gwdx.StringDecoder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

class NetworkStatCache implements INetworkStat {
    private static final int MAX_SIZE   = 100;
    private static final String RESET_STAT = StringDecoder.decrypt("");
    // Access-ordered map that drops the least recently used entry beyond MAX_SIZE
    private Map<String, String>lruCache = Collections.synchronizedMap(new LinkedHashMap<String, String>(MAX_SIZE, 0.75f, true) {
        // Runs after each insert, so adding a 101st host makes size 101, which exceeds 100, and
        // drops the least recently accessed entry.
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > MAX_SIZE;
        }
    });

    private NetworkStatCache() {
    }

    public static NetworkStatCache getInstance() {
        return Holder.instance;
    }

    @Override
    public String get(String host) {
        return lruCache.get(host);
    }

    @Override
    public void put(String host, StatisticData statisticData) {
        // Blank or null hosts are ignored, so no entry is ever keyed by them.
        if(StringUtils.isBlank(host)) {
            return;
        }
        StringBuilder sb = new StringBuilder(48);
        sb.append(StringDecoder.decrypt("")).append(statisticData.oneWayTime_ANet).append(StringDecoder.decrypt("")).append(statisticData.totalSize).append(StringDecoder.decrypt(""));
        lruCache.put(host, sb.toString());
    }

    @Override
    public void reset(String host) {
        // Only hosts already cached are overwritten, so reset never adds an entry, and the
        // overwrite counts as an access.
        if (lruCache.containsKey(host)) {
            lruCache.put(host, RESET_STAT);
        }
    }

    /**
     * The instance is created when Holder is first used, which happens on the first getInstance
     * call.
     */
    private static class Holder {
        public static NetworkStatCache instance = new NetworkStatCache();
    }
}
