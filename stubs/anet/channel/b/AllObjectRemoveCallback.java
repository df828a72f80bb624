// Stands in for the network SDK's AVFS cache clear callback (not served by any registry): ignores the answer.
package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class AllObjectRemoveCallback implements IAVFSCache.OnAllObjectRemoveCallback {
    @Override
    public void onAllObjectRemoveCallback(boolean success) {
    }
}
