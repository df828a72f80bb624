// Stands in for the Alibaba push SDK's cloud push service API (not served by any registry); PushServiceFactory answers it with the in-tree push.b.PushService.
package com.alibaba.sdk.android.push;

import android.graphics.Bitmap;

/**
 * This stub has no register method, unlike the Alibaba push SDK's CloudPushService, which declares
 * register(Context, CommonCallback) to start the push connection. Here PushServiceFactory.register
 * does that instead.
 */
public interface CloudPushService {
    String getDeviceId();

    void setNotificationSmallIcon(int styleFlag);

    void setNotificationLargeIcon(Bitmap largeIcon);

    void setNotificationSoundFilePath(String soundName);

    void setNotificationShowInGroup(boolean enabled);

    void setDoNotDisturb(int startHour, int startMinutes, int endHour, int endMinutes, CommonCallback callback);

    void setDoNotDisturbMode(boolean enabled);

    void bindTag(int target, String[] tags, String alias, CommonCallback callback);

    void unbindTag(int target, String[] tags, String alias, CommonCallback callback);

    void listTags(int target, CommonCallback callback);

    void addAlias(String alias, CommonCallback callback);

    void removeAlias(String alias, CommonCallback callback);

    void listAliases(CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);

    void bindPhoneNumber(String number, CommonCallback callback);

    void unbindPhoneNumber(CommonCallback callback);

    void turnOnPushChannel(CommonCallback callback);

    void turnOffPushChannel(CommonCallback callback);

    void checkPushChannelStatus(CommonCallback callback);
}
