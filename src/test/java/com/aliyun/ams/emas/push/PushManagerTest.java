/*
 * Tests the TaobaoRegister front end and the PushManager state it sets: quiet-time windows,
 * arrival reporting, the choice between broadcast and service delivery, click and dismiss reports,
 * clearing notifications and foreground detection. Quiet windows are placed relative to the
 * current clock so the tests pass at any time of day. Every setDoNotDisturb result is written to
 * answers through the shared callback. Messages are delivered with
 * AgooMessageIntentServiceTest.deliver, and setUp resets PushManager with no service class before
 * each test.
 */
package com.aliyun.ams.emas.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.aliyun.ams.emas.push.notification.AppForegroundChecker;
import com.aliyun.ams.emas.push.notification.CPushMessage;
import com.taobao.agoo.TaobaoRegister;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {
    private Application app;
    /**
     * Holds "ok" or "failed" for each callback in call order, so a test can check which windows
     * were accepted.
     */
    private final List<String> answers = new ArrayList<>();
    private final PushCallback callback = new PushCallback() {
        @Override
        public void onSuccess(String response) {
            answers.add("ok");
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            answers.add("failed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushManager.init(app);
        PushManager.setServiceClass(null);
    }

    // a quiet window from `from` to `to` minutes after now
    private void quietFromNow(int from, int to) {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, from 0 to 1439.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Adding 1440 before the modulo keeps negative offsets in range. At 00:30 (minute 30) with
        // from = -60, start is (30 - 60 + 1440) % 1440 = 1410, which is 23:30.
        int start = (minute + from + 1440) % 1440;
        int end = (minute + to + 1440) % 1440;
        // Each minute count is split back into hour and minute, for example 1410 gives 23 and 30.
        TaobaoRegister.setDoNotDisturb(start / 60, start % 60, end / 60, end % 60, callback);
    }

    @Test
    public void quietTimeDropsMessagesAndArrivalsAreReported() {
        List<String> arrivals = new ArrayList<>();
        TaobaoRegister.setReportPushArrive((context, messageId, type) -> arrivals.add(messageId));
        // The window runs from an hour ago to an hour ahead, so now is inside it.
        quietFromNow(-60, 60);
        assertTrue(PushManager.isInQuietTime());
        AgooMessageIntentServiceTest.deliver("{\"\":\"2\"}");
        // While quiet, the message is dropped before any notice reaches the app.
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());

        // Turning the mode off ends quiet time even though the window still covers now.
        TaobaoRegister.setDoNotDisturbMode(false);
        assertFalse(PushManager.isInQuietTime());
        AgooMessageIntentServiceTest.deliver("{\"\":\"2\"}");
        // Only one arrival is recorded; the message dropped during quiet time was never reported.
        assertEquals(List.of("{\"\":\"2\"}"), arrivals);
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());

        // with a service class set, the app is told through it instead of a broadcast
        TaobaoRegister.setPushMsgReceiveService(MsgService.class);
        AgooMessageIntentServiceTest.deliver("{\"\":\"2\"}");
        // The broadcast count stays at 1, so the service start replaces the broadcast.
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
        assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The single "ok" comes from the one setDoNotDisturb call; the mode and service setters
        // add no answer.
        assertEquals(List.of("ok"), answers);
    }

    @Test
    public void quietWindowsAndTheirLimits() {
        // The window starts in an hour, so now is before it.
        quietFromNow(60, 120);
        assertFalse(PushManager.isInQuietTime());
        // The window ended an hour ago.
        quietFromNow(-120, -60);
        assertFalse(PushManager.isInQuietTime());
        // a window across midnight
        quietFromNow(30, -30);
        // This window starts 30 minutes ahead and ends 30 minutes ago, wrapping past midnight. It
        // covers everything except the hour around now, so now is outside.
        assertFalse(PushManager.isInQuietTime());
        // This window starts 30 minutes ago and ends 60 minutes ago, wrapping all the way round.
        // It covers every minute except the half hour before the start, now included.
        quietFromNow(-30, -60);
        assertTrue(PushManager.isInQuietTime());
        // Hour 24 and minute 60 are out of range. Both calls answer "failed" and leave the
        // previous window in force, so quiet time is still on.
        TaobaoRegister.setDoNotDisturb(24, 0, 6, 0, callback);
        TaobaoRegister.setDoNotDisturb(22, 0, 6, 60, callback);
        assertEquals(List.of("ok", "ok", "ok", "ok", "failed", "failed"), answers);
        assertTrue(PushManager.isInQuietTime());
    }

    @Test
    public void clickAndDismissReportsStartMsgService() {
        // The message id is what decides whether anything is reported; the task id travels in the
        // click intent.
        CPushMessage message = new CPushMessage();
        message.setMessageId("m1");
        message.setTaskId("t1");
        TaobaoRegister.clickMessage(message);
        TaobaoRegister.dismissMessage(message);
        // getNextStartedService removes entries from the queue of started services, so the click
        // comes first and the dismissal second.
        Intent click = shadowOf(app).getNextStartedService();
        assertEquals(MsgService.class.getName(), click.getComponent().getClassName());
        assertEquals("t1", click.getStringExtra(""));
        assertEquals(MsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // a message without an id is not reported
        TaobaoRegister.clickMessage(new CPushMessage());
        // Nothing was queued for a message without an id.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void groupCancelAndForegroundCheck() throws Exception {
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        AgooMessageIntentServiceTest.deliver("{\"\":\"1\"}");
        AgooMessageIntentServiceTest.waitForNotifications(notifications, 2);
        // The type 1 message and its group summary are both posted.
        assertEquals(2, notifications.size());
        // the notification service name is a hidden string: cancelAll gets no NotificationManager
        assertThrows(NullPointerException.class, () -> TaobaoRegister.clearNotificationCreatedByAliyun(app));

        // Built with the app's package and this process id, and handed to the shadow activity
        // manager as the running process list.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(List.of(process));
        assertTrue(AppForegroundChecker.isAppForeground(app));
        // Changing importance on the same object flips the result, so the check reads the process
        // list on every call.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(AppForegroundChecker.isAppForeground(app));
    }
}
