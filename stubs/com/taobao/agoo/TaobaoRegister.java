// Stand-in for the agoo registration client (TaobaoRegister): no agoo server; requests answer at once.
package com.taobao.agoo;

import android.content.Context;

public class TaobaoRegister {
    // Registration answers at once (without a server there is no device token).
    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, IRegister callback) {
        callback.onSuccess((String) null);
    }

    public static void bindAgoo(Context context, ICallback callback) {
        callback.onSuccess();
    }

    public static void unbindAgoo(Context context, ICallback callback) {
        callback.onSuccess();
    }

    public static void setEnv(Context context, int env) {
    }

    public static void setAccsConfigTag(Context context, String tag) {
    }

    public static void reset() {
    }

    public static void clickMessage(Context context, String messageId, String extra) {
    }

    public static void dismissMessage(Context context, String messageId, String extra) {
    }

    public static void setPushMsgReceiveService(Class<?> serviceClass) {
    }

    public static void setDoNotDisturbMode(boolean enabled) {
    }

    public static void clearNotificationCreatedByAliyun(Context context) {
    }
}
