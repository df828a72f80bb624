/*
 * Turns push intents into listener callbacks for opened, received and removed notifications.
 * Received intents are validated, and their JSON payload is parsed into a string map extended with
 * task, app and group fields. Messages are dropped during quiet time and otherwise routed by type.
 * Type 1 becomes a NotificationEntry that is reported, optionally cached by group key and shown
 * through the customizer and NotificationCallbackImpl. Type 2 becomes a CPushMessage handed to
 * onMessageArrived. Opened and removed intents clear the group's cached entries first. Each public
 * method catches Throwable and logs it.
 */
package com.aliyun.ams.emas.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aliyun.ams.emas.push.cache.NotificationCache;
import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.aliyun.ams.emas.push.notification.NotificationEntry;
import com.aliyun.ams.emas.push.notification.NotificationFactory;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.common.ThreadPoolExecutorFactory;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.JsonUtility;

import java.util.Map;

import org.android.agoo.common.Config;
import org.json.JSONException;
import org.json.JSONObject;

class PushMessageDispatcher {

    public static void dispatchOpened(Context context, Intent intent, PushListener listener) {
        try {
            String messageId = intent.getStringExtra(StringDecoder.decode(""));
            String title = intent.getStringExtra(StringDecoder.decode(""));
            String content = intent.getStringExtra(StringDecoder.decode(""));
            String extraMap = intent.getStringExtra(StringDecoder.decode(""));
            String groupKey = intent.getStringExtra(StringDecoder.decode(""));
            // getIntExtra yields 1 when the intent lacks this extra, so an id-less intent is
            // reported as notification 1.
            int notificationId = intent.getIntExtra(StringDecoder.decode(""), 1);

            PushManager.logger.d(StringDecoder.decode("")
                    + messageId);

            // Opening a grouped notification asks the cache to drop that group's entries before
            // the listener runs.
            if (!TextUtils.isEmpty(groupKey)) {
                NotificationCache.getInstance().removeEntries(groupKey);
            }
            listener.onNotificationOpened(context, title, content, extraMap, notificationId);
        } catch (Throwable e) {
            ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), e,
                    new Object[0]);
        }

    }

    public static void dispatchReceived(Context context, Intent intent,
                                        NotificationCustomizer customizer, PushListener listener) {
        try {
            String messageId = intent.getStringExtra(StringDecoder.decode(""));
            // A missing or empty message id stops processing before anything is parsed or
            // reported.
            if (TextUtils.isEmpty(messageId)) {
                ALog.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return;
            }

            String rawData = intent.getStringExtra(StringDecoder.decode(""));
            String taskId = intent.getStringExtra(StringDecoder.decode(""));
            String appKey = intent.getStringExtra(StringDecoder.decode(""));
            String groupKey = intent.getStringExtra(StringDecoder.decode(""));

            // Without a payload there is nothing to parse, so the intent is logged and ignored.
            if (TextUtils.isEmpty(rawData)) {
                ALog.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                return;
            }

            Map<String, String> data = null;
            // A malformed payload is only logged here. data stays null, the following data.get
            // throws, and the next catch turns that into a logged return.
            try {
                data = JsonUtility.toMap(new JSONObject(rawData));
            } catch (JSONException e) {
                ALog.e(StringDecoder.decode(""),
                        StringDecoder.decode(""), e);
            }

            int messageType;
            try {
                // The type field must parse as an int; a missing value or "abc" throws
                // NumberFormatException and the message is dropped.
                messageType = Integer.parseInt(data.get(StringDecoder.decode("")));
            } catch (Throwable e) {
                ALog.e(StringDecoder.decode(""),
                        StringDecoder.decode(""), e);
                return;
            }

            PushManager.logger.d(StringDecoder.decode("")
                    + messageId + StringDecoder.decode("") + messageType + StringDecoder.decode("") + rawData);

            for (Map.Entry<String, String> entry : data.entrySet()) {
                PushManager.logger.d(entry.getKey() + StringDecoder.decode("") + entry.getValue());
            }

            // Copies the intent's task id, app key and group key, plus the payload's summary
            // value, into the map, so the factory and customizer read everything from one place;
            // absent extras are stored as null.
            String summary = data.get(StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), taskId);
            data.put(StringDecoder.decode(""), appKey);
            data.put(StringDecoder.decode(""), groupKey);
            data.put(StringDecoder.decode(""), summary);

            // Quiet time discards the message after parsing but before any arrival report or
            // listener call.
            if (PushManager.isInQuietTime()) {
                PushManager.logger.d(StringDecoder.decode(""));
                return;
            }

            deliverMessage(context, customizer, listener, messageId, data, messageType);
        } catch (Throwable e) {
            ALog.e(StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
        }
    }

    // Type 1 is shown as a notification, type 2 is handed to the listener as a message
    private static void deliverMessage(Context context, NotificationCustomizer customizer,
                                       PushListener listener, String messageId, Map<String, String> data, int messageType) {
        NotificationFactory factory = new NotificationFactory();

        switch (messageType) {
            case 1: {
                try {
                    String region = Config.getConfigValue(context);
                    NotificationEntry entry = factory.createEntry(data, region, messageId);

                    // A null entry for the configured region ends handling without an arrival
                    // report.
                    if (entry == null) {
                        ALog.e(StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + region);
                        return;
                    }

                    // Arrival is reported before the customizer decides on display, so suppressed
                    // notifications still count as arrived.
                    PushManager.reportArrival(context, entry.getMessageId(), messageType);

                    if (customizer.showNotificationNow(context, data)) {
                        String groupKey = entry.getGroupKey();
                        // The entry is cached under its group key before display; dispatchOpened
                        // and dispatchRemoved later clear it.
                        if (!TextUtils.isEmpty(groupKey)) {
                            NotificationCache.getInstance().addEntry(groupKey, entry);
                        }

                        showNotification(context, customizer, data, new NotificationCallbackImpl(
                                data, entry, factory, context, listener));
                    } else {
                        PushManager.logger.i(StringDecoder.decode(""));
                        // When display is deferred, the listener receives the entry's fields
                        // instead, and no notification is built.
                        listener.onNotificationReceivedWithoutShow(context,
                                entry.getNotificationId(), entry.getTitle(), entry.getContent(),
                                entry.getTaskId(), entry.getExtras(), entry.getSummary());
                    }

                } catch (Throwable e) {
                    ALog.e(StringDecoder.decode(""),
                            StringDecoder.decode(""), e);
                }
            }
            break;
            case 2: {
                // Unlike type 1, the region lookup sits outside the inner try, so a failure here
                // reaches dispatchReceived's handler.
                String region = Config.getConfigValue(context);
                try {
                    CPushMessage message = factory.createMessage(data, region, messageId);
                    // A null message is dropped silently, with no log or arrival report.
                    if (message == null) {
                        return;
                    }
                    PushManager.reportArrival(context, message.getMessageId(), messageType);
                    // Logging failures are caught on their own so they cannot keep the message
                    // from reaching onMessageArrived.
                    try {

                        ALog.i(StringDecoder.decode(""), StringDecoder.decode("")
                                + message.getMessageId() + StringDecoder.decode("") + message.getTaskId() + StringDecoder.decode(""), null,
                                1);

                    } catch (Throwable e) {
                        ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    }
                    listener.onMessageArrived(context, message);
                } catch (Throwable e) {
                    ALog.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                }
            }
            break;
            default:
                // Types other than 1 and 2 are logged and ignored.
                ALog.e(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                break;
        }
    }

    private static void showNotification(Context context, NotificationCustomizer customizer,
                                         Map<String, String> data, NotificationHandler callback) {
        String group = data.get(StringDecoder.decode(""));
        String subText = data.get(StringDecoder.decode(""));
        String summary = data.get(StringDecoder.decode(""));
        // inGroup is evaluated on the calling thread, before any build is handed to the pool.
        boolean inGroup = customizer.checkNotificationShowInInnerGroup(data);

        // A non-empty group or sub text sends the build to the shared pool. For example, group
        // "news" with empty sub text takes this branch, while both empty build inline.
        if (!TextUtils.isEmpty(group) || !TextUtils.isEmpty(subText)) {
            // Build off the calling thread and post the result back to its looper when it has one
            Handler handler = null;
            // Looper.myLooper is null on threads without a looper; handler then stays null, and
            // the callback runs on the pool thread.
            if (Looper.myLooper() != null) {
                handler = new Handler(Looper.myLooper());
            }
            // The summary value is passed as the task's group argument, so the task builds a
            // summary in exactly the cases this method's inline branch would.
            ThreadPoolExecutorFactory.execute(new NotificationBuildTask(customizer, context,
                    data, summary, inGroup, handler, callback));
        } else {
            // Both notifications are built and delivered on the calling thread before this method
            // returns.
            Notification notification = customizer.customNotificationUI(context, data);
            Notification summaryNotification = null;
            if (!TextUtils.isEmpty(summary) || inGroup) {
                summaryNotification = customizer.customSummaryNotification(context, data);
            }
            callback.onNotificationChanged(notification, summaryNotification);
        }
    }

    public static void dispatchRemoved(Context context, Intent intent, PushListener listener) {
        try {
            String messageId = intent.getStringExtra(StringDecoder.decode(""));
            String title = intent.getStringExtra(StringDecoder.decode(""));
            String content = intent.getStringExtra(StringDecoder.decode(""));
            String extraMap = intent.getStringExtra(StringDecoder.decode(""));
            int notificationId = intent.getIntExtra(StringDecoder.decode(""), 1);
            String groupKey = intent.getStringExtra(StringDecoder.decode(""));

            PushManager.logger.d(StringDecoder.decode("")
                    + messageId);

            // Removing a notification clears its group's cached entries, matching the open path.
            if (!TextUtils.isEmpty(groupKey)) {
                NotificationCache.getInstance().removeEntries(groupKey);
            }

            // Unlike the open callback, this one also receives the message id.
            listener.onNotificationRemoved(context, title, content, extraMap, notificationId, messageId);
        } catch (Throwable e) {
            ALog.e(StringDecoder.decode(""),
                    StringDecoder.decode(""), e);
        }
    }


}
