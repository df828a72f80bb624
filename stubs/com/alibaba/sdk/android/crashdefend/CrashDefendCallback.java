// Stands in for the Alibaba crash-defend SDK's callback type (not served by any registry).
package com.alibaba.sdk.android.crashdefend;

public interface CrashDefendCallback {
}
