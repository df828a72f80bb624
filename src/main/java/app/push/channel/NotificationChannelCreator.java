/*
 * Registers one notification channel with default importance on Android 8.0 and later. On older
 * versions the method returns at once without effect. A null context or a missing
 * NotificationManager throws NullPointerException.
 */
package app.push.channel;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.lanvelia.gwdx.StringDecoder;

public class NotificationChannelCreator {

    /**
     * 创建应用的通知渠道
     */
    public void createChannels(Context context) {
        // NotificationChannel exists only from API 26, so this guard has to come before any use of
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(StringDecoder.decrypt(""),
                StringDecoder.decrypt(""), NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }
}
