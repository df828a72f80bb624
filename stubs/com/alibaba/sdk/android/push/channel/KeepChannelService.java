// Stands in for the Alibaba push SDK's keep-alive channel service (not served by any registry): the job it names does nothing here.
package com.alibaba.sdk.android.push.channel;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class KeepChannelService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
