/*
 * Carries a built notification and its possibly null summary to the handler's thread. There it
 * passes both to the build task's callback, so display runs on that handler's looper thread.
 */
package com.aliyun.ams.emas.push;

import android.app.Notification;

class NotificationPostTask implements Runnable {

    final NotificationBuildTask task;
    final Notification notification;
    final Notification summaryNotification;

    NotificationPostTask(NotificationBuildTask task, Notification notification,
                         Notification summaryNotification) {
        this.task = task;
        this.notification = notification;
        this.summaryNotification = summaryNotification;
    }

    @Override
    public void run() {
        task.callback.onNotificationChanged(notification, summaryNotification);
    }
}
