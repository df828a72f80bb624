// Stand-in for the AVFS file cache SDK's IAVFSCache (a module's object cache).
package com.taobao.alivfssdk.cache;

/**
 * Apart from objectForKey, results come back through the three callback interfaces rather than as
 * return values.
 */
public interface IAVFSCache {
    Object objectForKey(String key);

    void setObjectForKey(String key, Object value, OnObjectSetCallback callback);

    void removeObjectForKey(String key, OnObjectRemoveCallback callback);

    void removeAllObject(OnAllObjectRemoveCallback callback);

    interface OnObjectSetCallback {
        void onObjectSetCallback(String key, boolean success);
    }

    interface OnObjectRemoveCallback {
        void onObjectRemoveCallback(String key, boolean success);
    }

    interface OnAllObjectRemoveCallback {
        void onAllObjectRemoveCallback(boolean success);
    }
}
