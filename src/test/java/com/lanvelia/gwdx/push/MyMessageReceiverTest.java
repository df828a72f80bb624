/*
 * Drives MyMessageReceiver by hand inside Robolectric, with no push channel behind it. One test
 * feeds onReceive a broadcast and searches the captured log for the message callback's output. The
 * other calls onNotificationOpened with four extras payloads and collects every intent the
 * receiver sends through LocalBroadcastManager.
 */
package com.lanvelia.gwdx.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyMessageReceiverTest {

    @Test
    public void aPushBroadcastReachesTheMessageCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // the push actions and extra keys are hidden: every one reads "", so the message callback takes each
        new MyMessageReceiver().onReceive(app, new Intent("").putExtra("", "hello"));

        boolean logged = false;
        // One matching entry is enough, so the flag is OR-ed across every captured log item. The
        // expected text is the payload "hello" repeated three times.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            logged |= "hellohellohello".equals(item.msg);
        }
        assertTrue(logged);
    }

    @Test
    public void anOpenedNotificationIsBroadcastLocallyWithItsMessageId() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> ids = new ArrayList<>();
        // Registered before any call so that no send is missed; each delivery records the intent's
        // string extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ids.add(intent.getStringExtra(""));
            }
        }, new IntentFilter(""));

        MyMessageReceiver receiver = new MyMessageReceiver();
        receiver.onNotificationOpened(app, "title", "summary", "{\"\":\"m-1\"}");
        // extras without the id, unreadable or absent: nothing is sent
        receiver.onNotificationOpened(app, "title", "summary", "{\"other\":\"m-2\"}");
        receiver.onNotificationOpened(app, "title", "summary", "not json");
        receiver.onNotificationOpened(app, "title", "summary", null);
        // Local broadcasts are delivered from the main looper, so ids stays empty until the looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // A single entry shows that only the well-formed JSON led to a send, and that the null
        // payload did not throw.
        assertEquals(java.util.Collections.singletonList("m-1"), ids);
    }
}
