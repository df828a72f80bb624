/*
 * Builds the type-to-provider map once, when the class is first initialized, from what
 * ProviderLoader returns, keyed by each provider's a(). Two providers with the same key abort
 * initialization with IllegalStateException naming both classes. A loader failure also fails class
 * initialization, so later uses get NoClassDefFoundError.
 */
package com.alibaba.sdk.android.ams.common.c;

import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收集并缓存服务提供者
 *
 */
class ProviderRegistry {

    static Map<Class<?>, a<?>> providers;

    static {
        Map<Class<?>, a<?>> unfusedProviders = new HashMap<Class<?>, a<?>>();

        List<a> detectedProviders = ProviderLoader.load(a.class, ServiceLocator.class.getClassLoader());

        for (a<?> provider : detectedProviders) {

            a<?> previous = unfusedProviders.get(provider.a());

            if (unfusedProviders.containsKey(provider.a())) {
                throw new IllegalStateException(StringDecoder.decrypt("") + provider.getClass().getCanonicalName() + StringDecoder.decrypt("") + previous.getClass().getCanonicalName());
            }

            unfusedProviders.put(provider.a(), provider);
        }
        providers = unfusedProviders;
    }

}
