// Stands in for the Aliyun push SDK's notification builder that apps may customize; written from its callers, with the settings the app made through the cloud push service.
package com.aliyun.ams.emas.push;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.alibaba.sdk.android.push.common.error.NotificationSettings;
import com.lanvelia.gwdx.StringDecoder;

import java.io.File;
import java.util.Map;

/**
 * 根据消息内容构建通知；应用可继承它定制通知样式
 */
public class NotificationCustomizer {

    private NotificationCompat.Builder builder(Context context, Map<String, String> data) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, StringDecoder.decode(""))
                .setSmallIcon(NotificationSettings.smallIcon != 0 ? NotificationSettings.smallIcon : context.getApplicationInfo().icon)
                .setLargeIcon(NotificationSettings.largeIcon)
                .setContentTitle(data.get(StringDecoder.decode("")))
                .setGroup(data.get(StringDecoder.decode("")))
                .setAutoCancel(true);
        if (NotificationSettings.soundName != null) {
            builder.setSound(Uri.fromFile(new File(NotificationSettings.soundName)));
        }
        return builder;
    }

    public Notification customNotificationUI(Context context, Map<String, String> data) {
        return builder(context, data).setContentText(data.get(StringDecoder.decode(""))).build();
    }

    public Notification customSummaryNotification(Context context, Map<String, String> data) {
        return builder(context, data).setContentText(data.get(StringDecoder.decode("")))
                .setGroupSummary(true).build();
    }

    public boolean showNotificationNow(Context context, Map<String, String> data) {
        return true;
    }

    public boolean checkNotificationShowInInnerGroup(Map<String, String> data) {
        return NotificationSettings.showInGroup;
    }
}
