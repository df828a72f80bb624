/*
 * Calls BrowserLauncher's static methods through reflection on an activity whose application
 * refuses every intent it cannot resolve, so no browser is present. It checks the info object from
 * getBrowserInfo, the install and version checks, both openUrl overloads, openFile and openVideo.
 * Finally it checks that none of them started an activity.
 */
package com.tencent.smtt.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The browser launcher com.tencent.smtt.sdk.a.BrowserLauncher. The full X5 jar on the test class path holds a class
// com.tencent.smtt.sdk.a, which hides our package of that name from javac, so it is called by its class name.
@RunWith(RobolectricTestRunner.class)
public class BrowserLauncherTest {
    /**
     * getMethod matches exact parameter types, so primitive parameters must be given as long.class
     * and int.class. invoke gets a null receiver because every target is static, and failures
     * arrive wrapped in InvocationTargetException.
     */
    private static Object call(String method, Class<?>[] types, Object... args) throws Exception {
        return Class.forName("com.tencent.smtt.sdk.a.BrowserLauncher").getMethod(method, types).invoke(null, args);
    }

    @Test
    public void withTheBrowserAbsentNothingIsFoundOrOpened() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With this flag set, startActivity throws for any intent that no activity resolves,
        // instead of recording it.
        shadowOf(activity.getApplication()).checkActivities(true); // a device where no app answers these intents
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "gwdx");

        Object info = call("getBrowserInfo", new Class<?>[]{Context.class}, activity);
        // When nothing is found, the fields a and b both read -1 and packageName is null.
        assertEquals(-1, info.getClass().getField("a").getInt(info));
        assertEquals(-1, info.getClass().getField("b").getInt(info));
        assertNull(info.getClass().getField("packageName").get(info));
        assertEquals(false, call("isBrowserInstalled", new Class<?>[]{Context.class}, activity));
        // Every version check fails, because there is no installed browser to compare.
        assertEquals(false, call("hasVersion", new Class<?>[]{Context.class, long.class, long.class}, activity, 6001500L, 601500L));
        assertEquals(false, call("hasRequiredVersion", new Class<?>[]{Context.class}, activity));

        // URL: 4 = no browser; document and video: their intents find no activity
        assertEquals(4, call("openUrl", new Class<?>[]{Context.class, String.class, HashMap.class, WebView.class},
                activity, "https://example.com/page", params, null));
        // The second overload takes an extra String before the WebView and gives the same answer.
        assertEquals(4, call("openUrl", new Class<?>[]{Context.class, String.class, HashMap.class, String.class, WebView.class},
                activity, "https://example.com/page", params, "gwdx", null));
        assertEquals(false, call("openFile", new Class<?>[]{Context.class, String.class, int.class, String.class, HashMap.class, Bundle.class},
                activity, "/sdcard/Download/report.pdf", 0, "pdf", params, new Bundle()));
        assertEquals(false, call("openVideo", new Class<?>[]{Context.class, String.class, HashMap.class},
                activity, "https://example.com/clip.mp4", params));
        // null means that none of the open calls got as far as a recorded start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
