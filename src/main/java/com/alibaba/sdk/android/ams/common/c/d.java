package com.alibaba.sdk.android.ams.common.c;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载服务提供者
 *
 */
public class d  {
    private final static AmsLogger a = AmsLogger.getLogger(StringDecoder.decrypt(""));

    private static final String b = com.alibaba.sdk.android.push.e.a.c.class.getName();

    public static <T> List<T> a(Class<T> providerClass, ClassLoader classLoader) {
        final String providerClassName = providerClass.getName();
        try {
            final List<T> providers = new ArrayList<T>();
            final T provider = providerClass.cast(classLoader.loadClass(b).newInstance());
            providers.add(provider);
            return providers;
        } catch (Exception exception) {
            throw new IllegalStateException(StringDecoder.decrypt("") + providerClassName, exception);
        }
    }
}
