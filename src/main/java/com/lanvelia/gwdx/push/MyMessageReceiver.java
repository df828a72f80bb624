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
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + cPushMessage.getMessageId() +
              StringDecoder.decrypt("") + cPushMessage.getTitle() + StringDecoder.decrypt("")
              + cPushMessage.getContent());
    }

    @Override
    public void onNotification(Context context, String s, String s1, Map<String, String> map) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + s + StringDecoder.decrypt("") +
              s1 + StringDecoder.decrypt("") + map);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String s, String s1, String s2) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + s + StringDecoder.decrypt("") +
              s1 + StringDecoder.decrypt("") + s2);
    }

    @Override
    public void onNotificationOpened(Context context, String s, String s1, String s2) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + s + StringDecoder.decrypt("") + s1 +
              StringDecoder.decrypt("") + s2);
        try {
            JSONObject extraMap = new JSONObject(s2);
            String msg = extraMap.getString(StringDecoder.decrypt(""));
            Intent intent = new Intent(StringDecoder.decrypt(""));
            intent.putExtra(StringDecoder.decrypt(""), msg);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String s, String s1, Map<String, String> map, int i, String s2, String s3) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + s + StringDecoder.decrypt("") +
              s1 + StringDecoder.decrypt("") + map + StringDecoder.decrypt("") + i + StringDecoder.decrypt("") + s2 + StringDecoder.decrypt("") + s3);
    }

    @Override
    protected void onNotificationRemoved(Context context, String s) {
        Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }
}
