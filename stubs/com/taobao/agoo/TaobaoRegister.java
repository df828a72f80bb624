// Stand-in for the agoo registration client (TaobaoRegister): no agoo server; requests answer at once.
package com.taobao.agoo;

import android.content.Context;

import com.aliyun.ams.emas.push.ArrivalReporter;
import com.aliyun.ams.emas.push.PushCallback;
import com.aliyun.ams.emas.push.PushManager;
import com.aliyun.ams.emas.push.cache.NotificationCache;
import com.aliyun.ams.emas.push.notification.CPushMessage;

import org.android.agoo.common.Config;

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

    /**
     * The env argument is ignored here, unlike agoo, whose setEnv switches the server environment
     * it connects to.
     */
    public static void setEnv(Context context, int env) {
    }

    public static void setAccsConfigTag(Context context, String tag) {
        Config.setAccsConfigTag(context, tag);
    }

    public static void reset() {
    }

    /**
     * Nothing is reported in this stub, unlike agoo, which reports the click to its server.
     */
    public static void clickMessage(Context context, String messageId, String extra) {
    }

    public static void dismissMessage(Context context, String messageId, String extra) {
    }

    public static void setPushMsgReceiveService(Class<?> serviceClass) {
        PushManager.setServiceClass(serviceClass);
    }

    public static void setDoNotDisturbMode(boolean enabled) {
        PushManager.setQuietEnabled(enabled);
    }

    public static void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, PushCallback callback) {
        PushManager.setQuietTime(startHour, startMinute, endHour, endMinute, callback);
    }

    public static void setReportPushArrive(ArrivalReporter reporter) {
        PushManager.setArrivalReporter(reporter);
    }

    public static void clickMessage(CPushMessage message) {
        PushManager.sendMessage(message);
    }

    public static void dismissMessage(CPushMessage message) {
        PushManager.forwardMessage(message);
    }

    public static void clearNotificationCreatedByAliyun(Context context) {
        NotificationCache.getInstance().cancelAll(context);
    }
}
