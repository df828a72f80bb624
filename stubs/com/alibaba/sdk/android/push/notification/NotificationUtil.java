// Stands in for the Alibaba push SDK's notification permission check (not served by any registry).
package com.alibaba.sdk.android.push.notification;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtil {
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
