package com.alibaba.sdk.android.ams.common.c;

import com.lanvelia.gwdx.StringDecoder;

/**
 *  提供获取Service实例的接口
 *
 */
public final class c {

    public static <T> T a(Class<T> serviceType) {
        a<?> provider = b.a.get(serviceType);
        if (provider == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt("") + serviceType.getCanonicalName());
        }
        return serviceType.cast(provider.b());
    }

}
