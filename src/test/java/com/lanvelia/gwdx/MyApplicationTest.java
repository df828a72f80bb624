package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.request.ConnectionManager;
import com.lanvelia.gwdx.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PushServiceFactory.class, "service", null);
        ConnectionManager.getInstance().reset();
        ShadowBuild.setTags(null);
    }

    /** Register once more: a push start that already ran refuses it at once. */
    private List<String> registerAgain() {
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
    public void withConsentStoredTheAppStartStartsPushAndTheLauncherStillShows() {
        PrefsHelper.getInstance(app).putBoolean2(StringDecoder.decrypt(""), true);
        app.onCreate();

        assertSame(app, com.alibaba.sdk.android.ams.common.a.a.b());
        assertNotNull(PushServiceFactory.getCloudPushService());
        assertEquals(java.util.Collections.singletonList("failed"), registerAgain());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstConsentStartsPushThroughTheLauncher() {
        app.onCreate();
        // no consent yet: no push
        assertEquals(null, PushServiceFactory.getCloudPushService());

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ((PrivacyDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.btn_confirm).performClick();

        assertNotNull(PushServiceFactory.getCloudPushService());
        assertEquals(java.util.Collections.singletonList("failed"), registerAgain());
        assertFalse(launcher.isDestroyed());
    }
}
