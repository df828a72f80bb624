// Stands in for the network-common ExecutorsUtils of the Huawei GRS SDK (not served by any registry).
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ExecutorsUtils {

    public static ExecutorService newCachedThreadPool(final String name) {
        return Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name);
            }
        });
    }
}
