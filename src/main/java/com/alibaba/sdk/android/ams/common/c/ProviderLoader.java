/*
 * Creates one fixed implementation class through the given class loader and returns it in a
 * single-element list, cast to the requested type. Any failure is rethrown as
 * IllegalStateException naming the requested type, with the original cause attached. That covers a
 * class that is not found, a missing public no-argument constructor, or a cast mismatch.
 */
package com.alibaba.sdk.android.ams.common.c;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载服务提供者
 *
 */
public class ProviderLoader {
    private final static AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));

    private static final String providerImplName = com.alibaba.sdk.android.push.e.a.AppInfoProvider.class.getName();

    public static <T> List<T> load(Class<T> providerClass, ClassLoader classLoader) {
        final String providerClassName = providerClass.getName();
        try {
            final List<T> providers = new ArrayList<T>();
            // A new instance is created on every call; nothing is cached here.
            final T provider = providerClass.cast(classLoader.loadClass(providerImplName).newInstance());
            providers.add(provider);
            return providers;
        } catch (Exception exception) {
            throw new IllegalStateException(StringDecoder.decrypt("") + providerClassName, exception);
        }
    }
}
