// Stands in for the Aliyun push SDK's notification click/dismiss service (runs NotificationIntentHandler); written from its callers.
package com.aliyun.ams.emas.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.aliyun.ams.emas.push.notification.NotificationIntentHandler;

/**
 * 通知点击、删除及其上报：交给 NotificationIntentHandler 处理
 */
public class MsgService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new NotificationIntentHandler().handleIntent(intent, this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
