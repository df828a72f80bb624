// Stands in for the Alibaba SDK logger's log interface (not served by any registry).
package com.alibaba.sdk.android.logger;

public interface ILog {
    void d(String msg);

    void i(String msg);
}
