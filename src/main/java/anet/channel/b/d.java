package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class d implements IAVFSCache.OnAllObjectRemoveCallback {
    @Override
    public void onAllObjectRemoveCallback(boolean success) {
    }
}
