// Stands in for the ACCS SDK's channel service and its KernelService (not served by any registry): no channel runs; they only remember their instances.
package com.taobao.accs;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

// The ACCS channel service; KernelService is its helper service.
public class ChannelService extends Service {
    private static Service instance;

    public static Service getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class KernelService extends Service {
        static KernelService instance;
        Context context;

        @Override
        public void onCreate() {
            super.onCreate();
            instance = this;
            context = getApplicationContext();
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
