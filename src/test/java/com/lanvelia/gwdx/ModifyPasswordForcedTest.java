/*
 * Drives the forced password-change screen under Robolectric. The first test builds the screen
 * from an intent and checks which sections forced mode hides. It then feeds the screen's message
 * handler the codes its background tasks post, and checks the send-code dialog, the countdown,
 * toasts, stored preferences and the return to login. The second test goes through LoginActivity's
 * static handler to capture the intent that handler builds for this screen. setUp resets the
 * PrefsHelper singleton and seeds SystemUtils.cachedWindowManager before any activity is built, so
 * each test starts from fresh preferences.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.SystemUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordForcedTest {
    /**
     * The Robolectric application, set again for every test; it builds the intents and reaches
     * preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Assigned in setUp so the static is in place before the test builds any screen.
        SystemUtils.cachedWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // Clearing the singleton makes the next PrefsHelper.getInstance build a new one for this
        // test's application, so values written by an earlier test do not carry over.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
    }

    /**
     * Builds a message the way the screen's tasks post one. The tests pass it straight to
     * handleMessage, so it is never queued and its target stays unset.
     */
    private static Message msg(int what, Object obj) {
        Message m = Message.obtain();
        m.what = what;
        m.obj = obj;
        return m;
    }

    @Test
    public void forcedModeViewsSubmitResultsAndSmsCode() throws Exception {
        // the app's own intents (MainActivity's 1792 case, LoginActivity's) put every extra under the one blank key,
        // the int 1 last, so the screen stops at ModifyPasswordForced.java:360 (Long.valueOf of a null string):
        // this test therefore gives the screen the string it parses under that key
        Intent intent = new Intent(app, ModifyPasswordForced.class).putExtra("", "42");
        // Only built here, so the create() below runs onCreate without start or resume.
        ActivityController<ModifyPasswordForced> controller = Robolectric.buildActivity(ModifyPasswordForced.class, intent);
        // onCreate clears the inputs; their watchers send 256, which colours the button with Color.parseColor("")
        ModifyPasswordForced screen = controller.create().get();
        assertThrows(StringIndexOutOfBoundsException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // Forced mode hides both mode switches and the old-password, phone and code rows.
        for (int id : new int[]{R.id.password_verification, R.id.phone_verification, R.id.old_pwd_ll,
                R.id.phone_linearLayout, R.id.code_linearLayout}) {
            assertEquals(View.GONE, screen.findViewById(id).getVisibility());
        }
        // The rules text is replaced with its forced-mode wording.
        assertEquals(screen.getString(R.string.pwd_rules_des_2_forced),
                ((TextView) screen.findViewById(R.id.pwd_rules_des_2)).getText().toString());
        // The background must be a drawable with a decoded bitmap, not just a colour.
        assertNotNull(((BitmapDrawable) screen.findViewById(R.id.background_linearLayout).getBackground()).getBitmap());
        screen.findViewById(R.id.phone_verification).performClick(); // every mode name is blank: stays forced
        assertEquals(View.GONE, screen.findViewById(R.id.phone_linearLayout).getVisibility());
        // submit: the connectivity-service name is blank, the network check fails before the inputs are read
        assertThrows(NullPointerException.class, () -> screen.findViewById(R.id.mp_button).performClick());

        // Asking for an SMS code first opens the slide verification dialog rather than sending at
        // once.
        screen.findViewById(R.id.code_send).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SlideVerifyDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The handler is taken from the activity, so the tests can play the background tasks'
        // results on the main thread in a chosen order.
        Handler handler = screen.messageHandler;
        handler.handleMessage(msg(1280, null)); // VerifyCodeTask: code sent
        // Code 1280 puts 120 on the send button and disables the phone field, so the number cannot
        // change while a code is pending.
        assertEquals("120", ((TextView) screen.findViewById(R.id.code_send)).getText().toString());
        assertFalse(screen.findViewById(R.id.phone_edit).isEnabled());
        handler.handleMessage(msg(1281, null)); // VerifyCodeTask: no answer
        assertEquals("", ShadowToast.getTextOfLatestToast());

        // A refusal's JSON message is shown as a toast word for word.
        handler.handleMessage(msg(513, new JSONObject().put("", "too weak"))); // SubmitPasswordTask: refused
        assertEquals("too weak", ShadowToast.getTextOfLatestToast());
        // A stored value is written first, so the success case can be seen to wipe it.
        PrefsHelper.getInstance(app).putString("", "token");
        // Code 512 clears that value, opens LoginActivity and finishes this screen, so the user
        // must sign in again.
        handler.handleMessage(msg(512, null)); // SubmitPasswordTask: changed
        assertEquals("", PrefsHelper.getInstance(app).getString(""));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void mustChangePasswordFromLoginCannotOpenIt() {
        // setup() runs create, start and resume, so LoginActivity's static handler is in place
        // before it is used.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        // The handler is a static field of LoginActivity, so it is read by reflection rather than
        // from the instance.
        Handler handler = ReflectionHelpers.getStaticField(LoginActivity.class, "handler");
        handler.handleMessage(msg(1792, "ab")); // user + "" + token
        // The intent the 1792 case starts is captured, not launched.
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(1, started.getIntExtra("", 0)); // the mode flag is the last extra under the blank key
        // so the numeric extra it parses reads null
        assertThrows(NumberFormatException.class,
                () -> Robolectric.buildActivity(ModifyPasswordForced.class, started).create());
    }
}
