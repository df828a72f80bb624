// Stands in for the network SDK's AVFS cache set callback (not served by any registry): ignores the answer.
package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class ObjectSetCallback implements IAVFSCache.OnObjectSetCallback {
    @Override
    public void onObjectSetCallback(String key, boolean success) {
    }
}
