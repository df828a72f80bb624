// Stands in for the Alibaba push SDK's phone-maker notification click handler (not served by any registry): reads the click's extras from the launch intent and tells the listener.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.JsonUtility;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    // an intent that a notification click opened carries the message's extras as JSON
    public void onCreate(Activity activity, Intent intent) {
        String extras = intent == null ? null : intent.getStringExtra(StringDecoder.decrypt(""));
        if (extras == null) {
            return;
        }
        Map<String, String> map;
        try {
            map = JsonUtility.toMap(new JSONObject(extras));
        } catch (JSONException e) {
            return;
        }
        listener.onSysNoticeOpened(intent.getStringExtra(StringDecoder.decrypt("")),
                intent.getStringExtra(StringDecoder.decrypt("")), map);
    }
}
