/*
 * Builds a notification through the customizer, plus a summary when grouping applies, then hands
 * both to the callback. With a handler, delivery is posted as a NotificationPostTask to that
 * handler's looper. Without one, the callback runs on whatever thread runs this task.
 */
package com.aliyun.ams.emas.push;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Map;

final class NotificationBuildTask implements Runnable {

    final NotificationCustomizer notifier;
    final Context context;
    final Map data;
    final String group;
    final boolean inGroup;
    final Handler handler;
    final NotificationHandler callback;

    NotificationBuildTask(NotificationCustomizer customizer, Context context, Map data, String group,
                          boolean inGroup, Handler handler, NotificationHandler callback) {
        this.notifier = customizer;
        this.context = context;
        this.data = data;
        this.group = group;
        this.inGroup = inGroup;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        Notification notification = notifier.customNotificationUI(context, data);
        Notification summaryNotification = null;
        // The summary is built when group is non-empty or inGroup is set; otherwise null is passed
        // on as the summary.
        if (!TextUtils.isEmpty(group) || inGroup) {
            summaryNotification = notifier.customSummaryNotification(context, data);
        }
        if (handler != null) {
            handler.post(new NotificationPostTask(this, notification, summaryNotification));
        } else {
            callback.onNotificationChanged(notification, summaryNotification);
        }
    }
}
