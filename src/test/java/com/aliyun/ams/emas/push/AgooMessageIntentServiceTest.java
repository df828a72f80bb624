/*
 * Robolectric tests that drive the push message service from end to end. Each test wraps a message
 * string in an Intent, starts it as a service command, and reads the results from three places:
 * the shadow notification manager, the broadcasts recorded on the application, and the arrivals
 * list filled by the reporter that setUp installs. setUp runs before every test and resets
 * PushManager with no service class, so notices to the app go out as broadcasts. Type 1 messages
 * produce notifications built off the main thread, so the tests poll with waitForNotifications
 * before they assert. The two static helpers are shared with PushManagerTest.
 */
package com.aliyun.ams.emas.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvelia.gwdx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AgooMessageIntentServiceTest {
    /**
     * The Robolectric application; its shadow records every broadcast and service start made
     * during the test.
     */
    private Application app;
    private ShadowNotificationManager notifications;
    /**
     * Filled by the arrival reporter with "type messageId" strings. JUnit creates a new test
     * instance for each method, so every test starts with an empty list.
     */
    private final List<String> arrivals = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushManager.init(app);
        // With no service class set, the dispatcher broadcasts to the app; PushManagerTest sets a
        // class to check the other path.
        PushManager.setServiceClass(null);
        // The reported message id is the whole message string, so a type 1 delivery of {"":"1"} is
        // recorded as 1 {"":"1"}.
        PushManager.setArrivalReporter((context, messageId, type) -> arrivals.add(type + " " + messageId));
    }

    // agoo hands a message to the service; action and extra keys are hidden strings and read ""
    static AgooMessageIntentService deliver(String message) {
        Intent intent = new Intent("").putExtra("", message);
        // create() runs onCreate and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1. get() returns the service instance so that callers can read its fields.
        return Robolectric.buildService(AgooMessageIntentService.class, intent).create().startCommand(0, 1).get();
    }

    static void waitForNotifications(ShadowNotificationManager notifications, int count) throws InterruptedException {
        // Polls at most 200 times at 10 ms, which is about two seconds. It returns quietly on
        // timeout, so the caller's own size assertion reports any shortfall.
        for (int i = 0; i < 200 && notifications.size() < count; i++) {
            Thread.sleep(10);
            // Runs the tasks queued on the main looper between sleeps, so work handed back to the
            // main thread can finish.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void receivedOpenedAndRemovedMessages() throws Exception {
        // type 1: built off the main thread, shown with its group summary, the app told
        deliver("{\"\":\"1\"}");
        waitForNotifications(notifications, 2);
        assertEquals(2, notifications.size());
        // Index 0 is taken to be the message's own notification; its title is the value "1" from
        // the payload.
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("1", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(List.of("1 {\"\":\"1\"}"), arrivals);
        // The single broadcast so far is the notice to the app about the type 1 arrival.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        // type 2: a message for the app, no notification
        deliver("{\"\":\"2\"}");
        // Checked without waiting because a type 2 message adds no notification; the count stays
        // at the 2 from the first delivery.
        assertEquals(2, notifications.size());
        assertEquals("2 {\"\":\"2\"}", arrivals.get(1));
        Intent toApp = shadowOf(app).getBroadcastIntents().get(1);
        // The notice is limited to the app's own package rather than sent to any receiver.
        assertEquals(app.getPackageName(), toApp.getPackage());

        // opened and removed notifications are passed on to the app
        AgooMessageIntentService service = Robolectric.buildService(AgooMessageIntentService.class).create().get();
        PushMessageDispatcher.dispatchOpened(service, new Intent().putExtra("", "group"), service);
        PushMessageDispatcher.dispatchRemoved(service, new Intent().putExtra("", "group"), service);
        // Each dispatch adds one broadcast, taking the count from 2 to 4.
        assertEquals(4, shadowOf(app).getBroadcastIntents().size());
        assertTrue(shadowOf(app).getBroadcastIntents().get(3).hasExtra(""));
    }

    @Test
    public void notificationsCarryTheSettingsTheAppMade() throws Exception {
        // Settings made through CloudPushService must appear on the next notification the service
        // builds.
        PushServiceFactory.init(app);
        CloudPushService settings = PushServiceFactory.getCloudPushService();
        settings.setNotificationSmallIcon(R.drawable.icon_placeholder);
        // A 4x4 bitmap gives a width that can be read back once the large icon has passed through
        // Icon and BitmapDrawable.
        settings.setNotificationLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The file does not need to exist; only the Uri built from the path is compared.
        settings.setNotificationSoundFilePath("/sdcard/ding.ogg");
        settings.setNotificationShowInGroup(true);

        // The service is kept so that its customizer field can be read after delivery.
        AgooMessageIntentService service = deliver("{\"\":\"1\"}");
        waitForNotifications(notifications, 2);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals(R.drawable.icon_placeholder, shown.getSmallIcon().getResId());
        assertEquals(4, ((BitmapDrawable) shown.getLargeIcon().loadDrawable(app)).getBitmap().getWidth());
        assertEquals(Uri.fromFile(new File("/sdcard/ding.ogg")), shown.sound);
        // ReflectionHelpers reads the private field; the show-in-group setting is checked on the
        // customizer rather than on the notification.
        NotificationCustomizer customizer = ReflectionHelpers.getField(service, "customizer");
        // The data map is empty, so the true result can come only from
        // setNotificationShowInGroup(true).
        assertTrue(customizer.checkNotificationShowInInnerGroup(new HashMap<>()));
    }

    @Test
    public void messagesSentToTheBoundServiceAreHandledAlike() throws Exception {
        AgooMessageIntentService service = Robolectric.buildService(AgooMessageIntentService.class).create().get();
        Message message = Message.obtain();
        message.getData().putParcelable("", new Intent("").putExtra("", "{\"\":\"2\"}"));
        // onBind returns the binder that the Messenger wraps, and send queues the message for the
        // service's handler.
        new Messenger(service.onBind(new Intent())).send(message);
        // Bound messages are handled on the main looper, so it must be idled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // The outcome matches a type 2 start command: one arrival and one broadcast.
        assertEquals(List.of("2 {\"\":\"2\"}"), arrivals);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void messagesWithoutTypeOrOfUnknownTypeAreDropped() {
        // the type is read under the hidden key "": a message without it fails parseInt(null)
        deliver("{\"title\":\"t\"}");
        // Type 3 has no handling and "not json" fails to parse. All three are swallowed inside
        // startCommand rather than thrown to the test.
        deliver("{\"\":\"3\"}");
        deliver("not json");
        assertEquals(0, notifications.size());
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        assertEquals(List.of(), arrivals);
    }
}
