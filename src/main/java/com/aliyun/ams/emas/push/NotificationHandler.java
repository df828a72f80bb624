/*
 * Callback contract receiving two Notification objects when a notification changes.
 */
package com.aliyun.ams.emas.push;

import android.app.Notification;

public interface NotificationHandler {
    void onNotificationChanged(Notification first, Notification second);
}
