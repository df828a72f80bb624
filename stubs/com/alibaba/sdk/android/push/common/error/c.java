// Stands in for the Alibaba push SDK's notification settings (not served by any registry): holds what the app sets for the notifications it shows.
package com.alibaba.sdk.android.push.common.error;

import android.graphics.Bitmap;

public class c {
    public static volatile int smallIcon;
    public static volatile Bitmap largeIcon;
    public static volatile String soundName;
    public static volatile boolean showInGroup;

    public static void a(int smallIcon) {
        c.smallIcon = smallIcon;
    }

    public static void a(Bitmap largeIcon) {
        c.largeIcon = largeIcon;
    }

    public static void a(String soundName) {
        c.soundName = soundName;
    }

    public static void a(boolean showInGroup) {
        c.showInGroup = showInGroup;
    }
}
