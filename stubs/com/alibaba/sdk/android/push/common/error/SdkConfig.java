// Stands in for the Alibaba push SDK's config switch (not served by any registry): the start checks run by default.
package com.alibaba.sdk.android.push.common.error;

public class SdkConfig {
    private static volatile boolean checkEnabled = true;

    public static boolean isCheckEnabled() {
        return checkEnabled;
    }
}
