// Stands in for the Alibaba SDK logger's levels (not served by any registry).
package com.alibaba.sdk.android.logger;

public enum LogLevel {
    DEBUG, INFO, WARN, ERROR
}
