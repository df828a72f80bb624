/*
 * Application subclass that keeps a static reference to itself and starts the push service.
 * onCreate stores the instance first. It then starts push at once when a decoded preference flag
 * is true; otherwise onPrivacyAgreed starts it later.
 */
package com.lanvelia.gwdx;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvelia.gwdx.utils.PrefsHelper;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Calling this before onCreate has stored the instance throws NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // push starts only once the user has agreed to the privacy policy (the flag LauncherActivity stores)
        if (new PrefsHelper(this).getBoolean(StringDecoder.decrypt(""))) {
            startPush();
        }
    }

    public void onPrivacyAgreed() {
        startPush();
    }

    private void startPush() {
        // init has to run before register. The callback only logs the registration answer, or the
        // error code and message.
        PushServiceFactory.init(this);
        PushServiceFactory.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt("") + errorCode + StringDecoder.decrypt("") + errorMessage);
            }
        });
    }
}
