/*
 * Tests that LoginActivity passes a message id, read from the JSON extras of its launch intent, on
 * to MainActivity once login completes. A plain launch or unreadable extras pass no id.
 */
package com.alibaba.sdk.android.push.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.lanvelia.gwdx.LoginActivity;
import com.lanvelia.gwdx.MainActivity;
import com.lanvelia.gwdx.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PopupNotifyClickTest {

    /** Opens the login screen as the launch intent gives it, logs in, and returns the message id handed to the main screen. */
    private static String messageIdAfterLogin(Intent launch) {
        Context app = RuntimeEnvironment.getApplication();
        // The window manager is cached in a static field, so it is filled from the application
        // before the activity's setup runs.
        SystemUtils.cachedWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Message 589826 on the activity's static handler drives the step after login. Idling the
        // main looper delivers it before the started activity is read.
        Handler handler = ReflectionHelpers.getStaticField(LoginActivity.class, "handler");
        handler.sendEmptyMessage(589826);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(activity).getNextStartedActivity();
        // Fails unless the next started activity is MainActivity, so a null id means the extra was
        // absent, not that login went somewhere else.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main.getStringExtra("");
    }

    @Test
    public void aPhoneMakerNotificationClickGivesLoginItsMessageId() {
        Context app = RuntimeEnvironment.getApplication();
        // the click's extras come as JSON; the extra and map keys are hidden and read ""
        Intent click = new Intent(app, LoginActivity.class).putExtra("", "{\"\":\"msg-7\"}");
        assertEquals("msg-7", messageIdAfterLogin(click));
    }

    @Test
    public void aPlainLaunchOrUnreadableExtrasHandNoMessageId() {
        Context app = RuntimeEnvironment.getApplication();
        assertNull(messageIdAfterLogin(new Intent(app, LoginActivity.class)));
        // Malformed JSON is handled without throwing and yields no message id.
        assertNull(messageIdAfterLogin(new Intent(app, LoginActivity.class).putExtra("", "not json")));
    }
}
