/*
 * Handler that carries out page requests for the secondary web screens by message code: logout,
 * forced password change and storing share data. It holds its activity through a weak reference,
 * and every case acts on that activity.
 */
package com.lanvelia.gwdx.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanvelia.gwdx.LoginActivity;
import com.lanvelia.gwdx.ModifyPasswordForced;
import com.lanvelia.gwdx.MyApplication;
import com.lanvelia.gwdx.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * What the secondary web screens do for their page's requests (see WebAppInterface),
 * the same way MainActivity's handler does for these codes.
 */
public class WebActions {

    public static class MessageHandler extends Handler {
        private WeakReference<Activity> activityRef;
        private String shareTitle;
        private String shareDescription;
        private String shareLink;
        private String shareImageUrl;

        public MessageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            // The weak reference lets a destroyed activity be collected, and messages that arrive
            // after that are dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 65554: // logout
                    // All preferences are cleared first and then one decoded flag is set to true;
                    // in the reverse order the clear would wipe the flag.
                    PrefsHelper.getInstance(MyApplication.getInstance()).clear();
                    PrefsHelper.getInstance(MyApplication.getInstance()).putBoolean(StringDecoder.decrypt(""), true);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                    break;
                case 1792: // change password
                    Intent intent = new Intent(activity, ModifyPasswordForced.class);
                    // The extra value 1 is passed to ModifyPasswordForced, and this activity stays
                    // open underneath.
                    intent.putExtra(StringDecoder.decrypt(""), 1);
                    activity.startActivity(intent);
                    break;
                case 2048: // share
                    // obj has to be a Map whose four values are Strings or null, since any other
                    // type throws ClassCastException. The values are only kept in fields here.
                    Map<?, ?> shareInfo = (Map<?, ?>) msg.obj;
                    shareTitle = (String) shareInfo.get(StringDecoder.decrypt(""));
                    shareDescription = (String) shareInfo.get(StringDecoder.decrypt(""));
                    shareLink = (String) shareInfo.get(StringDecoder.decrypt(""));
                    shareImageUrl = (String) shareInfo.get(StringDecoder.decrypt(""));
                    break;
                default:
                    break;
            }
        }
    }
}
