// Stands in for the Alibaba AMS SDK's service provider type (not served by any registry).
package com.alibaba.sdk.android.ams.common.c;

public abstract class a<T> {
    public abstract Class<T> a();

    public abstract T b();
}
