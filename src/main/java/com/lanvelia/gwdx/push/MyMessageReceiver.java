/*
 * Handles push callbacks from the Alibaba push SDK's MessageReceiver base and writes the fields of
 * each one to the error log, with decoded text between the fields. Only opening a notification
 * does more: it parses the extra data as JSON, takes one string from it and rebroadcasts that
 * string inside the app through LocalBroadcastManager, so only receivers registered with that
 * manager get it. Every other callback only logs.
 */
package com.lanvelia.gwdx.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // The message id, title and content are joined into one log line at error level.
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + cPushMessage.getMessageId() +
              StringDecoder.decrypt("") + cPushMessage.getTitle() + StringDecoder.decrypt("")
              + cPushMessage.getContent());
    }

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title + StringDecoder.decrypt("") +
              summary + StringDecoder.decrypt("") + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title + StringDecoder.decrypt("") +
              summary + StringDecoder.decrypt("") + extraMap);
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title + StringDecoder.decrypt("") + summary +
              StringDecoder.decrypt("") + extraMap);
        try {
            // A malformed extraMap, or one that lacks the key read below, throws JSONException.
            // Both that and NullPointerException are caught and printed, so no broadcast is sent
            // and the callback returns normally.
            JSONObject extras = new JSONObject(extraMap);
            String msg = extras.getString(StringDecoder.decrypt(""));
            Intent intent = new Intent(StringDecoder.decrypt(""));
            intent.putExtra(StringDecoder.decrypt(""), msg);
            // The local broadcast stays inside this app's process. The message string travels as
            // an extra under a decoded key, on an intent whose action is also decoded.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + title + StringDecoder.decrypt("") +
              summary + StringDecoder.decrypt("") + extraMap + StringDecoder.decrypt("") + openType + StringDecoder.decrypt("") + openActivity + StringDecoder.decrypt("") + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        // Only two decoded strings are logged here; messageId is not part of the line.
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }
}
