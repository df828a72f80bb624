// Stands in for the Aliyun push SDK's arrival reporter interface; written from its callers.
package com.aliyun.ams.emas.push;

import android.content.Context;

public interface ArrivalReporter {
    void reportPushArrive(Context context, String messageId, int type);
}
