/*
 * Reaches the RetrievePw web screen the way a user does, by tapping sign-up on LoginActivity, and
 * then calls its JavaScript bridge directly. modifyPassword must start ModifyPasswordForced with
 * mode 1. logout must return to LoginActivity, finish the page and leave a stored flag set. The
 * second test checks the back control and that destroying the activity destroys its platform
 * WebView. setUp resets the preferences singleton and caches the window manager before any screen
 * is built.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.SystemUtils;
import com.lanvelia.gwdx.utils.WebAppInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RetrievePwTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SystemUtils.cachedWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
    }

    /**
     * Going through login means the intent, with its extras, is the one the app itself builds.
     * setup() then runs the full lifecycle.
     */
    private ActivityController<RetrievePw> openFromLoginsSignUp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        login.findViewById(R.id.tv_sign_up).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePw.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RetrievePw.class, started).setup();
    }

    @Test
    public void signUpOpensTheWebPageWhoseBridgeLogsOutAndChangesPassword() {
        RetrievePw page = openFromLoginsSignUp().get();
        X5WebView web = page.findViewById(R.id.xwv_view);
        // The X5WebView's getView returns a platform WebView here, whose shadow records loads and
        // registered interfaces.
        android.webkit.WebView system = (android.webkit.WebView) web.getView();
        assertEquals("", shadowOf(system).getLastLoadedUrl());
        assertTrue(system.getSettings().getJavaScriptEnabled());
        // The object registered as a JavaScript interface is fetched, so the test can call its
        // methods the way page script would.
        WebAppInterface bridge = (WebAppInterface) shadowOf(system).getJavascriptInterface("");

        bridge.modifyPassword();
        // The main looper is idled before looking, since the bridge's work may be posted there.
        shadowOf(Looper.getMainLooper()).idle();
        Intent modify = shadowOf(page).getNextStartedActivity();
        assertEquals(ModifyPasswordForced.class.getName(), modify.getComponent().getClassName());
        assertEquals(1, modify.getIntExtra("", 0));

        // Preferences are written before logout; afterwards the flag read under the same key must
        // be true.
        PrefsHelper.getInstance(app).putString("", "saved");
        bridge.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertTrue(PrefsHelper.getInstance(app).getBoolean(""));
    }

    @Test
    public void backControlShowsAndFinishesTheScreen() {
        ActivityController<RetrievePw> screen = openFromLoginsSignUp();
        RetrievePw page = screen.get();
        ViewGroup back = page.findViewById(R.id.back_ll);
        // The first child must actually be shown, not just the container clickable.
        assertTrue(back.getChildAt(0).isShown());
        back.performClick();
        assertTrue(page.isFinishing());
        // The WebView is fetched before destroy, so its shadow can still be asked afterwards
        // whether destroy reached it.
        android.webkit.WebView system = (android.webkit.WebView) ((X5WebView) page.findViewById(R.id.xwv_view)).getView();
        screen.destroy();
        assertTrue(shadowOf(system).wasDestroyCalled());
    }
}
