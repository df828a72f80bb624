/*
 * Shows built notifications for one entry. It first copies a group key from the message data onto
 * the entry. It then shows the notification and summary through the factory. Finally it tells the
 * listener the entry's id, title and content, so the listener hears only of notifications the
 * factory was already asked to show.
 */
package com.aliyun.ams.emas.push;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import com.aliyun.ams.emas.push.notification.NotificationEntry;
import com.aliyun.ams.emas.push.notification.NotificationFactory;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;

final class NotificationCallbackImpl implements NotificationHandler{

    final Map data;
    final NotificationEntry entry;
    final NotificationFactory factory;
    final Context context;
    final PushListener listener;

    NotificationCallbackImpl(Map data, NotificationEntry entry, NotificationFactory factory,
                             Context context, PushListener listener){
        this.data = data;
        this.entry = entry;
        this.factory = factory;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onNotificationChanged(Notification notification, Notification summary) {
        String groupKey = (String) data.get(StringDecoder.decode(""));
        // An empty or missing key leaves the entry's existing group key in place.
        if (!TextUtils.isEmpty(groupKey)) {
            entry.setGroupKey(groupKey);
        }
        PushManager.logger.d(StringDecoder.decode("") + entry.getNotificationId());
        factory.show(context, notification, summary, entry);
        PushManager.logger.d(StringDecoder.decode("") + entry.getNotificationId());
        listener.onNotificationShow(context, entry.getNotificationId(), entry.getTitle(), entry.getContent());
    }
}
