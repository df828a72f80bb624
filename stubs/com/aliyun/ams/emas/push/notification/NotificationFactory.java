// Stands in for the Aliyun push SDK's factory that creates notification entries and messages from the message map and shows the notification; written from its callers.
package com.aliyun.ams.emas.push.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.aliyun.ams.emas.push.MsgService;
import com.aliyun.ams.emas.push.PushManager;
import com.aliyun.ams.emas.push.cache.NotificationCache;
import com.lanvelia.gwdx.StringDecoder;

import org.json.JSONObject;

import java.util.Map;

/**
 * 由消息内容创建通知条目和透传消息，并展示通知（点击、删除交给 MsgService）
 */
public class NotificationFactory {

    public NotificationEntry createEntry(Map<String, String> data, String region, String messageId) {
        NotificationEntry entry = new NotificationEntry(PushManager.nextNotificationId(), messageId,
                data.get(StringDecoder.decode("")), data);
        entry.setTitle(data.get(StringDecoder.decode("")));
        entry.setContent(data.get(StringDecoder.decode("")));
        entry.setSummary(data.get(StringDecoder.decode("")));
        entry.setUrl(data.get(StringDecoder.decode("")));
        entry.setGroupKey(data.get(StringDecoder.decode("")));
        return entry;
    }

    public CPushMessage createMessage(Map<String, String> data, String region, String messageId) {
        CPushMessage message = new CPushMessage();
        message.setMessageId(messageId);
        message.setTaskId(data.get(StringDecoder.decode("")));
        message.setTitle(data.get(StringDecoder.decode("")));
        message.setContent(data.get(StringDecoder.decode("")));
        return message;
    }

    public void show(Context context, Notification notification, Notification summary, NotificationEntry entry) {
        int id = entry.getNotificationId();
        notification.contentIntent = PendingIntent.getService(context, id, clickIntent(context, entry),
                PendingIntent.FLAG_UPDATE_CURRENT);
        notification.deleteIntent = PendingIntent.getService(context, -id, dismissIntent(context, entry),
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
        NotificationCache.getInstance().addNotificationId(id);
        if (summary != null) {
            int summaryId = String.valueOf(entry.getGroupKey()).hashCode();
            manager.notify(summaryId, summary);
            NotificationCache.getInstance().addNotificationId(summaryId);
        }
    }

    // 点击：目标为应用的启动页，带上消息内容
    private Intent clickIntent(Context context, NotificationEntry entry) {
        Intent target = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        target.putExtra(StringDecoder.decode(""), entry.getMessageId());
        target.putExtra(StringDecoder.decode(""), entry.getTitle());
        target.putExtra(StringDecoder.decode(""), entry.getContent());
        target.putExtra(StringDecoder.decode(""), new JSONObject(entry.getExtras()).toString());
        Intent intent = new Intent(context, MsgService.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), entry.getUrl());
        intent.putExtra(StringDecoder.decode(""), target);
        return intent;
    }

    private Intent dismissIntent(Context context, NotificationEntry entry) {
        Intent intent = new Intent(context, MsgService.class);
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), entry.getMessageId());
        intent.putExtra(StringDecoder.decode(""), entry.getTitle());
        intent.putExtra(StringDecoder.decode(""), entry.getContent());
        intent.putExtra(StringDecoder.decode(""), entry.getNotificationId());
        intent.putExtra(StringDecoder.decode(""), entry.getTaskId());
        return intent;
    }
}
