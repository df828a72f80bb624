// Stands in for the Aliyun push SDK's agoo message service: hands received, opened and removed messages to PushMessageDispatcher and tells the app; written from its callers.
package com.aliyun.ams.emas.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.dispatch.IntentDispatch;

import org.json.JSONObject;

import java.util.Map;

/**
 * 接收 agoo 下发的消息：到达、通知打开、通知删除，交给 PushMessageDispatcher；
 * 结果（通知已展示、消息到达等）再转给应用的接收者。
 */
public class AgooMessageIntentService extends Service implements PushListener {

    private final NotificationCustomizer customizer = new NotificationCustomizer();

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(new IntentHandler(this)).getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (StringDecoder.decode("").equals(action)) {
            PushMessageDispatcher.dispatchReceived(this, intent, customizer, this);
        } else if (StringDecoder.decode("").equals(action)) {
            PushMessageDispatcher.dispatchOpened(this, intent, this);
        } else if (StringDecoder.decode("").equals(action)) {
            PushMessageDispatcher.dispatchRemoved(this, intent, this);
        }
        return START_NOT_STICKY;
    }

    // 转给应用：设置了自定义服务时交给它，否则发广播给应用的接收者
    private void sendToApp(Context context, Intent intent) {
        Class<?> serviceClass = PushManager.getServiceClass();
        intent.setPackage(context.getPackageName());
        if (serviceClass == null) {
            context.sendBroadcast(intent, context.getPackageName() + StringDecoder.decode(""));
        } else {
            intent.setClass(context, serviceClass);
            IntentDispatch.dispatchIntent(context, intent, serviceClass.getName());
        }
    }

    private Intent appIntent(String title, String content, int notificationId) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), title);
        intent.putExtra(StringDecoder.decode(""), content);
        intent.putExtra(StringDecoder.decode(""), notificationId);
        return intent;
    }

    @Override
    public void onNotificationShow(Context context, int notificationId, String title, String content) {
        sendToApp(context, appIntent(title, content, notificationId));
    }

    @Override
    public void onNotificationOpened(Context context, String title, String content, String extraMap, int notificationId) {
        Intent intent = appIntent(title, content, notificationId);
        intent.putExtra(StringDecoder.decode(""), extraMap);
        sendToApp(context, intent);
    }

    @Override
    public void onNotificationReceivedWithoutShow(Context context, int notificationId, String title, String content,
                                                  String taskId, Map<String, String> extras, String summary) {
        Intent intent = appIntent(title, content, notificationId);
        intent.putExtra(StringDecoder.decode(""), taskId);
        intent.putExtra(StringDecoder.decode(""), new JSONObject(extras).toString());
        intent.putExtra(StringDecoder.decode(""), summary);
        sendToApp(context, intent);
    }

    @Override
    public void onMessageArrived(Context context, CPushMessage message) {
        Intent intent = appIntent(message.getTitle(), message.getContent(), 0);
        intent.putExtra(StringDecoder.decode(""), message.getMessageId());
        intent.putExtra(StringDecoder.decode(""), message.getTaskId());
        sendToApp(context, intent);
    }

    @Override
    public void onNotificationRemoved(Context context, String title, String content, String extraMap,
                                      int notificationId, String messageId) {
        Intent intent = appIntent(title, content, notificationId);
        intent.putExtra(StringDecoder.decode(""), extraMap);
        intent.putExtra(StringDecoder.decode(""), messageId);
        sendToApp(context, intent);
    }
}
