// Stands in for the network SDK's AVFS cache remove callback (not served by any registry): ignores the answer.
package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class ObjectRemoveCallback implements IAVFSCache.OnObjectRemoveCallback {
    @Override
    public void onObjectRemoveCallback(String key, boolean success) {
    }
}
