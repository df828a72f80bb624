/*
 * Tests the CloudPushService that PushServiceFactory builds. Its device id comes from the app info
 * store and from PushInfoStore. Tag, alias, account, channel and quiet-time requests all report
 * through one CommonCallback, which records "success:" or "failed:code:message" strings. setUp
 * clears AppInfoProvider's static store before init, so each test gets a store over the current
 * application's preferences.
 */
package com.alibaba.sdk.android.push.noonesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.storage.PushInfoStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CloudPushServiceTest {
    private Application app;
    /**
     * Shared by every request within a test; the tests clear it between groups of calls.
     */
    private final List<String> answers = new ArrayList<>();

    private final CommonCallback callback = new CommonCallback() {
        @Override
        public void onSuccess(String response) {
            answers.add("success:" + response);
        }

        @Override
        public void onFailed(String errorCode, String errorMessage) {
            answers.add("failed:" + errorCode + ":" + errorMessage);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // one app info store per process: drop the one an earlier test made over its own preferences
        ReflectionHelpers.setStaticField(com.alibaba.sdk.android.push.e.a.AppInfoProvider.class, "store", null);
        PushServiceFactory.init(app);
    }

    @Test
    public void theDeviceIdIsTheOneTheRegistrationStored() {
        // the register machine stores the device token it gets in the app info store
        com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().setDeviceId("dev-1");
        assertEquals("dev-1", PushServiceFactory.getCloudPushService().getDeviceId());

        // a later start reads it from the preferences, for seven days
        assertEquals("dev-1", new PushInfoStore().getDeviceId());
        // A time eight days old is written to the default preferences. That is past the seven
        // days, so a new PushInfoStore reads a blank device id.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("", System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        assertEquals("", new PushInfoStore().getDeviceId());
    }

    @Test
    public void tagAliasAndAccountRequestsAnswerTheCallback() {
        CloudPushService service = PushServiceFactory.getCloudPushService();
        service.bindTag(1, new String[]{"a", "b"}, null, callback);
        service.unbindTag(3, new String[]{"a"}, "alias", callback);
        service.listTags(1, callback);
        service.addAlias("alias", callback);
        service.removeAlias("alias", callback);
        service.listAliases(callback);
        service.bindAccount("user", callback);
        service.unbindAccount(callback);
        // the request params' keys are hidden: the first param rule always applies and finds no value
        for (String answer : answers) {
            assertEquals("failed::", answer);
        }
        // Eight requests give eight answers, so each call reached the callback exactly once.
        assertEquals(8, answers.size());

        // wrong arguments fail the same way, before any request
        answers.clear();
        // Each call breaks one argument rule: the first argument of listTags, a null tag array,
        // the first argument of bindTag, and an empty alias.
        service.listTags(2, callback);
        service.bindTag(1, null, null, callback);
        service.bindTag(9, new String[]{"a"}, null, callback);
        service.addAlias("", callback);
        assertEquals(Arrays.asList("failed::", "failed::", "failed::", "failed::"), answers);
    }

    @Test
    public void pushOnOffAndQuietTimeAnswerTheCallback() {
        CloudPushService service = PushServiceFactory.getCloudPushService();
        // both first check the channel status, whose request fails: the failure is passed on
        service.turnOnPushChannel(callback);
        service.turnOffPushChannel(callback);
        assertEquals(Arrays.asList("failed::", "failed::"), answers);

        // quiet time goes to the message dispatcher, which checks the hours and minutes
        answers.clear();
        // The quiet time from 22:00 to 7:30 is accepted and succeeds with an empty response; hour
        // 25 is out of range and fails.
        service.setDoNotDisturb(22, 0, 7, 30, callback);
        service.setDoNotDisturb(25, 0, 7, 30, callback);
        assertEquals("success:", answers.get(0));
        // Only the prefix is checked, so this test does not pin the failure's code or message.
        assertTrue(answers.get(1).startsWith("failed:"));
    }
}
