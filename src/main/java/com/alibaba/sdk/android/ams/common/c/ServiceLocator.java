/*
 * Looks up a provider by the exact requested class and casts what its b() returns to that type.
 * IllegalArgumentException is thrown when none is registered.
 */
package com.alibaba.sdk.android.ams.common.c;

import com.lanvelia.gwdx.StringDecoder;

/**
 *  提供获取Service实例的接口
 *
 */
public final class ServiceLocator {

    public static <T> T get(Class<T> serviceType) {
        a<?> provider = ProviderRegistry.providers.get(serviceType);
        if (provider == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt("") + serviceType.getCanonicalName());
        }
        return serviceType.cast(provider.b());
    }

}
