// Stands in for the Alibaba SDK logger's interceptor interface (not served by any registry).
package com.alibaba.sdk.android.logger.interceptor;

import com.alibaba.sdk.android.logger.ILogger;
import com.alibaba.sdk.android.logger.LogLevel;

public interface Interceptor {
    void intercept(LogLevel level, String tag, Object[] objects, ILogger logger);
}
