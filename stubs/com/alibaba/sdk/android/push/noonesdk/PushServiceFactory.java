// Stands in for the Alibaba push SDK's public facade (not served by any registry): joins the in-tree SDK (globals, message dispatcher, keep-channel canceller, push.b.PushService, ConnectionManager).
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.request.ConnectionManager;
import com.aliyun.ams.emas.push.PushManager;

public class PushServiceFactory {
    private static CloudPushService service;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        com.alibaba.sdk.android.ams.common.a.AppGlobalsSetter.a(app);
        if (app instanceof Application) {
            com.alibaba.sdk.android.ams.common.a.AppGlobalsSetter.a((Application) app);
        }
        PushManager.init(app);
        com.alibaba.sdk.android.push.c.KeepChannelCanceller.init(app);
        service = new Service(app);
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    public static void register(Context context, CommonCallback callback) {
        ConnectionManager.getInstance().start(callback);
    }

    private static class Service implements CloudPushService {
        private final com.alibaba.sdk.android.push.b.PushService sdk;

        Service(Context context) {
            this.sdk = new com.alibaba.sdk.android.push.b.PushService(context);
        }

        public String getDeviceId() { return sdk.getDeviceId(); }
        public void setNotificationSmallIcon(int styleFlag) { sdk.setNotificationSmallIcon(styleFlag); }
        public void setNotificationLargeIcon(Bitmap largeIcon) { sdk.setNotificationLargeIcon(largeIcon); }
        public void setNotificationSoundFilePath(String soundName) { sdk.setNotificationSoundFilePath(soundName); }
        public void setNotificationShowInGroup(boolean enabled) { sdk.setNotificationShowInGroup(enabled); }
        public void setDoNotDisturb(int startHour, int startMinutes, int endHour, int endMinutes, CommonCallback callback) {
            sdk.setDoNotDisturb(startHour, startMinutes, endHour, endMinutes, callback);
        }
        public void setDoNotDisturbMode(boolean enabled) { sdk.setDoNotDisturbMode(enabled); }
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) { sdk.bindTag(target, tags, alias, callback); }
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) { sdk.unbindTag(target, tags, alias, callback); }
        public void listTags(int target, CommonCallback callback) { sdk.listTags(target, callback); }
        public void addAlias(String alias, CommonCallback callback) { sdk.a(alias, callback); }
        public void removeAlias(String alias, CommonCallback callback) { sdk.removeAlias(alias, callback); }
        public void listAliases(CommonCallback callback) { sdk.listAliases(callback); }
        public void bindAccount(String account, CommonCallback callback) { sdk.c(account, callback); }
        public void unbindAccount(CommonCallback callback) { sdk.unbindAccount(callback); }
        public void bindPhoneNumber(String number, CommonCallback callback) { sdk.bindPhoneNumber(number, callback); }
        public void unbindPhoneNumber(CommonCallback callback) { sdk.unbindPhoneNumber(callback); }
        public void turnOnPushChannel(CommonCallback callback) { sdk.turnOnPushChannel(callback); }
        public void turnOffPushChannel(CommonCallback callback) { sdk.turnOffPushChannel(callback); }
        public void checkPushChannelStatus(CommonCallback callback) { sdk.checkPushChannelStatus(callback); }
    }
}
