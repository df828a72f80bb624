// Stands in for the Alibaba push SDK's notification settings (not served by any registry): holds what the app sets for the notifications it shows.
package com.alibaba.sdk.android.push.common.error;

import android.graphics.Bitmap;

public class c {
    static volatile int styleFlag;
    static volatile Bitmap largeIcon;
    static volatile String soundName;
    static volatile boolean enabled;

    public static void a(int styleFlag) {
        c.styleFlag = styleFlag;
    }

    public static void a(Bitmap largeIcon) {
        c.largeIcon = largeIcon;
    }

    public static void a(String soundName) {
        c.soundName = soundName;
    }

    public static void a(boolean enabled) {
        c.enabled = enabled;
    }
}
