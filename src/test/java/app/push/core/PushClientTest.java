/*
 * Exercises the PushClient singleton. initialize returns the same client and creates one
 * notification channel, and register reports its outcome through a ReportCallback. mapErrorCode
 * turns platform result codes into the client's negative codes, and isTooFrequent limits repeated
 * requests of one kind. Robolectric shadows supply the notification and package managers, and a
 * ContextWrapper whose startService throws drives register into its error path.
 */
package app.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import app.net.callback.ReportCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void initializeRegisterAndHostPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PushClient client = PushClient.getInstance();
        // initialize returns the singleton itself, which lets the second test chain register
        // straight onto its result.
        assertSame(client, client.initialize(app, true));
        // the app's notification channel is created (its id is a hidden string)
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getNotificationChannels().size());

        // the phone maker's push package is hidden (""): not installed, so the bridge is unavailable
        assertEquals("", client.getServicePackage(app));
        assertFalse(client.isAvailable(app));
        assertEquals("", client.getAnonymousId(app));

        // onError adds 1000 to its code, so each entry in the list shows which callback fired: -2
        // can only have come from onRegister.
        final List<Integer> codes = new ArrayList<>();
        ReportCallback callback = new ReportCallback() {
            @Override
            public void onRegister(int code, String registerId, String packageName, String data) {
                codes.add(code);
            }

            @Override
            public void onError(int code, String message, String packageName, String data) {
                codes.add(1000 + code);
            }
        };
        client.setCustomTag("tag");
        // Both calls report -2 through onRegister and start no service: the first because the
        // bridge is unavailable, the second because it has no context.
        client.register(app, "key", "secret", null, callback);
        client.register(null, "key", "secret", null, callback);
        assertEquals(List.of(-2, -2), codes);
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }

    @Test
    public void registerReportsAServiceStartTheSystemRefuses() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone maker's push service (its package name and meta-data key are hidden: "") is installed
        PackageInfo info = new PackageInfo();
        // Installs the package through the shadow package manager, so the client finds it when it
        // looks the service up.
        info.packageName = "";
        info.versionCode = 1019;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putBoolean("", true);
        shadowOf(app.getPackageManager()).installPackage(info);
        // but the system refuses to start it, as it does for a start from the background
        Context refusing = new ContextWrapper(app) {
            // getApplicationContext returns the wrapper itself, so the client keeps using the
            // refusing context even if it switches to the application context.
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public android.content.ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service");
            }
        };
        final List<String> answers = new ArrayList<>();
        PushClient client = PushClient.getInstance().initialize(refusing, false);
        client.register(refusing, "key", "secret", null, new ReportCallback() {
            @Override
            public void onRegister(int code, String registerId, String packageName, String data) {
                answers.add("register " + code);
            }

            @Override
            public void onError(int code, String message, String packageName, String data) {
                answers.add("error " + code + " " + message + " " + packageName);
            }
        });
        // The refusal reaches onError as code -1, carrying the exception's message and the
        // application's package name, and onRegister never fires.
        assertEquals(List.of("error -1 Not allowed to start service " + app.getPackageName()), answers);
    }

    @Test
    public void errorCodesAndRateLimit() {
        PushClient client = PushClient.getInstance();
        // Each listed platform code maps to its own client code, and 12292 maps to 0.
        assertEquals(-1, client.mapErrorCode(12289));
        assertEquals(-14, client.mapErrorCode(12291));
        assertEquals(-11, client.mapErrorCode(12298));
        assertEquals(-13, client.mapErrorCode(12312));
        assertEquals(-17, client.mapErrorCode(12318));
        assertEquals(0, client.mapErrorCode(12292));

        // a third request of one kind within a second is too frequent; 12291 and 12312 never are
        assertFalse(client.isTooFrequent(12300));
        assertFalse(client.isTooFrequent(12300));
        assertTrue(client.isTooFrequent(12300));
        // Counts are kept per code, so 12301 still passes although 12300 was refused on the line
        // before.
        assertFalse(client.isTooFrequent(12301));
        // Four rounds give each code more calls than the two that pass for other codes, so any
        // limit on these two codes would show here.
        for (int i = 0; i < 4; i++) {
            assertFalse(client.isTooFrequent(12291));
            assertFalse(client.isTooFrequent(12312));
        }
    }
}
