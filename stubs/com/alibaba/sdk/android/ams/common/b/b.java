// Stands in for the Alibaba AMS SDK's app info interface (not served by any registry); PushInfoStore implements it.
package com.alibaba.sdk.android.ams.common.b;

import java.util.Map;

public interface b {
    String a();

    void a(String token);

    void a(String key, String value);

    String b();

    void b(String value);

    String c();

    String c(String key);

    String d();

    void d(String appKey);

    String e();

    void e(String appSecret);

    String a(Map<String, String> params, String extra);
}
