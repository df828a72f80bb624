// Stands in for the Alibaba push SDK's message receiver base (not served by any registry): hands each push broadcast to the callback its action names.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.JsonUtility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String messageId = intent.getStringExtra(StringDecoder.decrypt(""));
        String title = intent.getStringExtra(StringDecoder.decrypt(""));
        String content = intent.getStringExtra(StringDecoder.decrypt(""));
        String extras = intent.getStringExtra(StringDecoder.decrypt(""));
        if (StringDecoder.decrypt("").equals(action)) {
            onMessage(context, new CPushMessage(messageId, intent.getStringExtra(StringDecoder.decrypt("")), title, content));
        } else if (StringDecoder.decrypt("").equals(action)) {
            onNotification(context, title, content, toMap(extras));
        } else if (StringDecoder.decrypt("").equals(action)) {
            onNotificationOpened(context, title, content, extras);
        } else if (StringDecoder.decrypt("").equals(action)) {
            onNotificationClickedWithNoAction(context, title, content, extras);
        } else if (StringDecoder.decrypt("").equals(action)) {
            onNotificationReceivedInApp(context, title, content, toMap(extras),
                    intent.getIntExtra(StringDecoder.decrypt(""), 1),
                    intent.getStringExtra(StringDecoder.decrypt("")), intent.getStringExtra(StringDecoder.decrypt("")));
        } else if (StringDecoder.decrypt("").equals(action)) {
            onNotificationRemoved(context, messageId);
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            return JsonUtility.toMap(new JSONObject(json));
        } catch (JSONException e) {
        }
        return map;
    }

    public void onMessage(Context context, CPushMessage message) {
    }

    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
