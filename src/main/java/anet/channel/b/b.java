package anet.channel.b;

import com.taobao.alivfssdk.cache.IAVFSCache;

class b implements IAVFSCache.OnObjectSetCallback {
    @Override
    public void onObjectSetCallback(String key, boolean success) {
    }
}
