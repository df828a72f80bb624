// Stand-in for the AVFS file cache SDK's AVFSCacheConfig (a module's size limits).
package com.taobao.alivfssdk.cache;

public class AVFSCacheConfig {
    public long limitSize;
    public long fileMemMaxSize;
}
