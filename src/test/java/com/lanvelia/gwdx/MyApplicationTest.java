/*
 * Checks that the application's onCreate starts the push service only once a consent flag is
 * stored in preferences. setUp clears four things so every test sees a first start: the
 * PrefsHelper singleton, the push factory's cached service, the push connection state and the
 * build tags. registerAgain then registers a second time and records which callback fired.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.request.ConnectionManager;
import com.lanvelia.gwdx.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private MyApplication app;

    @Before
    public void setUp() {
        // The Robolectric application is this app's MyApplication, so the test can call onCreate
        // again by hand.
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PushServiceFactory.class, "service", null);
        ConnectionManager.getInstance().reset();
        ShadowBuild.setTags(null);
    }

    /** Register once more: a push start that already ran refuses it at once. */
    private List<String> registerAgain() {
        // Callbacks are added in the order they fire. The list is returned even if neither has
        // fired, so an empty list means no answer came during the call.
        final List<String> answers = new ArrayList<>();
        PushServiceFactory.register(app, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add("success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                answers.add("failed");
            }
        });
        return answers;
    }

    @Test
    public void theAppStartStartsPushOnlyWithConsentStored() {
        app.onCreate();
        assertNull(PushServiceFactory.getCloudPushService()); // no consent yet: no push

        PrefsHelper.getInstance(app).putBoolean(StringDecoder.decrypt(""), true);
        // With the flag stored, the second onCreate sets up push with this application as its
        // global context.
        app.onCreate();
        assertSame(app, com.alibaba.sdk.android.ams.common.a.AppGlobals.getContext());
        assertNotNull(PushServiceFactory.getCloudPushService());
        // The extra register gets only onFailed, which shows that the start from onCreate already
        // ran.
        assertEquals(java.util.Collections.singletonList("failed"), registerAgain());
    }
}
