// Stands in for the Aliyun push SDK's listener for shown, opened, removed notifications and arrived messages; written from its callers.
package com.aliyun.ams.emas.push;

import android.content.Context;

import com.aliyun.ams.emas.push.notification.CPushMessage;

import java.util.Map;

public interface PushListener {
    void onNotificationShow(Context context, int notificationId, String title, String content);

    void onNotificationOpened(Context context, String title, String content, String extraMap, int notificationId);

    void onNotificationReceivedWithoutShow(Context context, int notificationId, String title, String content,
                                           String taskId, Map<String, String> extras, String summary);

    void onMessageArrived(Context context, CPushMessage message);

    void onNotificationRemoved(Context context, String title, String content, String extraMap,
                               int notificationId, String messageId);
}
