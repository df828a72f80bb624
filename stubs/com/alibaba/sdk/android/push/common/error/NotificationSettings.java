// Stands in for the Alibaba push SDK's notification settings (not served by any registry): holds what the app sets for the notifications it shows.
package com.alibaba.sdk.android.push.common.error;

import android.graphics.Bitmap;

public class NotificationSettings {
    public static volatile int smallIcon;
    public static volatile Bitmap largeIcon;
    public static volatile String soundName;
    public static volatile boolean showInGroup;

    public static void setSmallIcon(int smallIcon) {
        NotificationSettings.smallIcon = smallIcon;
    }

    public static void setLargeIcon(Bitmap largeIcon) {
        NotificationSettings.largeIcon = largeIcon;
    }

    public static void setSoundName(String soundName) {
        NotificationSettings.soundName = soundName;
    }

    public static void setShowInGroup(boolean showInGroup) {
        NotificationSettings.showInGroup = showInGroup;
    }
}
