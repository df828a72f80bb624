package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class c implements IAVFSCache.OnObjectRemoveCallback {
    @Override
    public void onObjectRemoveCallback(String key, boolean success) {
    }
}
