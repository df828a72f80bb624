/*
 * Static front end that owns one shared PushDispatcher and an optional ArrivalReporter. init must
 * run before the quiet-time and message methods, because they call the dispatcher without a null
 * check. Two counters hand out increasing ids for messages and notifications, both seeded from one
 * shared Random.
 */
package com.aliyun.ams.emas.push;

import android.content.Context;

import com.alibaba.sdk.android.logger.ILog;
import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.AccsLogger;

import java.util.Random;

public class PushManager {
    public static final ILog logger = AccsLogger.getLogger(StringDecoder.decrypt(""));

    /**
     * PushDispatcher uses this as the action of every intent it sends to MsgService.
     */
    public static String tag = StringDecoder.decrypt("");

    private static Class<?> serviceClass = null;

    private static PushDispatcher dispatcher = null;

    private static ArrivalReporter arrivalReporter = null;

    private static int messageIdCounter = 0;

    private static int notificationIdCounter = 0;

    private static Random random = null;

    public static Class<?> getServiceClass() {
        return serviceClass;
    }

    public static void setQuietTime(int startHour, int startMinute, int endHour, int endMinute, PushCallback pushCallback) {
        dispatcher.setQuietTime(startHour, startMinute, endHour, endMinute, pushCallback);
    }

    public static void init(Context context) {
        // The application context is kept, so the dispatcher does not hold an Activity. Calling
        // init again replaces the dispatcher and its quiet settings.
        dispatcher = new PushDispatcher(context.getApplicationContext());
    }

    public static void reportArrival(Context context, String messageId, int type) {
        // Arrival reports are skipped silently until setArrivalReporter supplies a reporter.
        if (arrivalReporter != null) {
            arrivalReporter.reportPushArrive(context, messageId, type);
        }
    }

    public static void setArrivalReporter(ArrivalReporter reporter) {
        arrivalReporter = reporter;
    }

    public static void sendMessage(CPushMessage cPushMessage) {
        dispatcher.sendMessage(cPushMessage);
    }

    public static void setServiceClass(Class<?> cls) {
        serviceClass = cls;
    }

    public static void setQuietEnabled(boolean enabled) {
        dispatcher.setQuietEnabled(enabled);
    }

    public static void forwardMessage(CPushMessage cPushMessage) {
        dispatcher.forwardMessage(cPushMessage);
    }

    public static boolean isInQuietTime() {
        return dispatcher.isInQuietTime();
    }

    // Starts from a random value on first use, then counts up
    public static int nextMessageId() {
        // A value of 0 triggers a fresh random start; e.g. a draw of 4821 returns 4821, then 4822.
        // After int overflow the count climbs back through negative values to 0 and draws again.
        if (messageIdCounter == 0) {
            if (random == null) {
                random = new Random(System.currentTimeMillis());
            }
            messageIdCounter = random.nextInt(1000000);
            if (messageIdCounter < 0) {
                messageIdCounter *= -1;
            }
        }
        return messageIdCounter++;
    }

    // Starts from a random value on first use, then counts up
    public static int nextNotificationId() {
        // This counter is kept apart from the message counter but shares its Random, so whichever
        // method runs first creates the generator.
        if (notificationIdCounter == 0) {
            if (random == null) {
                random = new Random(System.currentTimeMillis());
            }
            notificationIdCounter = random.nextInt(1000000);
            if (notificationIdCounter < 0) {
                notificationIdCounter *= -1;
            }
        }
        return notificationIdCounter++;
    }
}
