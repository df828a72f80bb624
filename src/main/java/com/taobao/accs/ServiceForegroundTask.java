package com.taobao.accs;

import android.app.Notification;
import android.app.Service;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;

class ServiceForegroundTask implements Runnable {
    final ChannelService.KernelService service;

    ServiceForegroundTask(ChannelService.KernelService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            Service channelService = ChannelService.getInstance();
            int iconId = service.context.getPackageManager().getPackageInfo(service.getPackageName(), 0).applicationInfo.icon;
            if (iconId != 0) {
                // Both services go to the foreground under the same notification id,
                // then the kernel service drops it again so only the channel service keeps it.
                Notification.Builder channelBuilder = new Notification.Builder(service.context);
                channelBuilder.setSmallIcon(iconId);
                channelService.startForeground(9371, channelBuilder.build());
                Notification.Builder kernelBuilder = new Notification.Builder(service.context);
                kernelBuilder.setSmallIcon(iconId);
                ChannelService.KernelService.instance.startForeground(9371, kernelBuilder.build());
                ChannelService.KernelService.instance.stopForeground(true);
            }
            ChannelService.KernelService.instance.stopSelf();
        } catch (Throwable throwable) {
            ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), throwable, new Object[0]);
        }
    }
}
