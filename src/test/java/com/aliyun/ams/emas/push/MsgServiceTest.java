/*
 * Checks that a notification built by NotificationCustomizer and shown through NotificationFactory
 * sends both its tap and its dismissal to MsgService. It then starts MsgService with each saved
 * intent to see what follows.
 */
package com.aliyun.ams.emas.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.aliyun.ams.emas.push.notification.NotificationEntry;
import com.aliyun.ams.emas.push.notification.NotificationFactory;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {

    @Test
    public void clickAndDismissOfAShownNotificationGoToMsgService() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.init(app);
        Map<String, String> data = new HashMap<>();
        data.put("", "1");
        NotificationFactory factory = new NotificationFactory();
        // The entry ties the notification to message id m1 and is handed to show together with the
        // notification; the null argument of show is left unset.
        NotificationEntry entry = factory.createEntry(data, "", "m1");
        Notification notification = new NotificationCustomizer().customNotificationUI(app, data);
        factory.show(app, notification, null, entry);

        // getSavedIntent reads the Intent inside each PendingIntent, so the targets can be checked
        // without firing them.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Intent dismiss = shadowOf(notification.deleteIntent).getSavedIntent();
        assertEquals(MsgService.class.getName(), click.getComponent().getClassName());
        assertEquals(MsgService.class.getName(), dismiss.getComponent().getClassName());

        // NotificationIntentHandler reads the action and the launch Intent under one hidden key (""):
        // on a click the key holds the Intent, so no action matches; nothing is broadcast or launched
        Robolectric.buildService(MsgService.class, click).create().startCommand(0, 1);
        // Start ids 1 and 2 keep the two commands apart, and the checks below cover both of them.
        Robolectric.buildService(MsgService.class, dismiss).create().startCommand(0, 2);
        assertEquals(0, shadowOf(app).getBroadcastIntents().size());
        // Nothing was started either, so both commands end quietly.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
