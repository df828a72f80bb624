/*
 * Tests the ConnectionManager singleton. PushServiceFactory.register runs manifest and app key
 * checks on a worker thread and posts the result to the callback on the main thread, and a second
 * start is refused. connect, reconnect and disconnect drive isConnected and the
 * ConnectionChangeListener. setUp resets the manager after init, so each test starts from an idle
 * state.
 */
package com.alibaba.sdk.android.push.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.PushControlService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.ams.emas.push.MsgService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionManagerTest {
    /**
     * Filled on the main thread when the shadow looper is idled, and polled by waitForAnswer.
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
    private Application app;

    @Before
    public void setUp() throws Exception {
        // a register started by an earlier test may still post its result, which stops the current worker: let it land first
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        app = RuntimeEnvironment.getApplication();
        PushServiceFactory.init(app);
        // Resetting here means the first start in each test is not taken for a second start left
        // over from an earlier test.
        ConnectionManager.getInstance().reset();
    }

    @Test
    public void registerChecksTheAppKeyAndReportsToTheCallback() throws Exception {
        PushServiceFactory.register(app, callback);
        waitForAnswer();
        // the manifest's components pass the check; no app key is configured (its meta-data name is hidden), so the check fails; but every error code
        // is hidden and reads like the success code, so the callback hears success and no retry follows
        assertEquals(Collections.singletonList("success:"), answers);

        // a second start is refused at once
        ConnectionManager.getInstance().start(callback);
        // The refusal is synchronous: its answer is already in the list without idling the looper.
        assertEquals(2, answers.size());
        assertEquals("failed::", answers.get(1));
    }

    /**
     * Polls up to 200 rounds of 25 ms, about five seconds, and idles the main looper each round so
     * that posted results run.
     */
    private void waitForAnswer() throws InterruptedException {
        // the worker thread runs the checks and posts its result to the main thread
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registerReportsAMissingManifestComponent() throws Exception {
        // Removing MsgService from the shadow package manager makes the manifest check fail on
        // that component.
        shadowOf(app.getPackageManager()).removeService(new ComponentName(app, MsgService.class));
        PushServiceFactory.register(app, callback);
        waitForAnswer();
        // the component error's code is hidden and reads like the success code: its message names the component
        assertEquals(Collections.singletonList("success:" + MsgService.class.getName()), answers);
    }

    @Test
    public void accsChannelControlRunsAgainstTheAccsClient() {
        ConnectionManager manager = ConnectionManager.getInstance();
        final List<String> events = new ArrayList<>();
        // connect runs before the listener is set, so it adds no event; only the connect from
        // reconnect is recorded.
        manager.connect();
        manager.setConnectionListener(new PushControlService.ConnectionChangeListener() {
            @Override
            public void onConnect() {
                events.add("connect");
            }

            @Override
            public void onDisconnect(String errorCode, String errorMessage) {
                events.add("disconnect");
            }
        });
        manager.reconnect();
        assertTrue(manager.isConnected());
        assertEquals(Collections.singletonList("connect"), events);
        manager.disconnect();
        assertFalse(manager.isConnected());
        assertEquals(Arrays.asList("connect", "disconnect"), events);
    }
}
