// Stands in for the Alibaba AMS SDK's app info interface (not served by any registry); PushInfoStore implements it.
package com.alibaba.sdk.android.ams.common.b;

import java.util.Map;

public interface AppInfo {
    String getAppKey();

    void setDeviceId(String token);

    void putString(String key, String value);

    String getDeviceId();

    void setUtdid(String value);

    String getUtdid();

    String getString(String key);

    String getAppSecret();

    void setAppKey(String appKey);

    String getAppVersion();

    void setAppSecret(String appSecret);

    String sign(Map<String, String> params, String extra);
}
