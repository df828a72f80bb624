// Stands in for the Alibaba SDK logger's line output interface (not served by any registry).
package com.alibaba.sdk.android.logger;

public interface ILogger {
    void print(LogLevel level, String tag, String msg);
}
