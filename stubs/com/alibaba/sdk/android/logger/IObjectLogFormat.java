// Stands in for the Alibaba SDK logger's per-class object format (not served by any registry).
package com.alibaba.sdk.android.logger;

public interface IObjectLogFormat<T> {
    String format(T object);
}
