// Stands in for the network SDK's response cache interface (not served by any registry); anet/channel/b/AVFSCacheImpl implements it.
package anetwork.channel.cache;

import java.io.Serializable;

public interface Cache {
    void clear();

    Entry get(String key);

    void put(String key, Entry entry);

    void remove(String key);

    // One cached response.
    class Entry implements Serializable {
    }
}
