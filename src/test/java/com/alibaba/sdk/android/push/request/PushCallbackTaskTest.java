/*
 * Runs a PushCallbackTask with one parameter after PushServiceFactory.init. It checks that the
 * task's failure reaches the CommonCallback on the main thread as a single "failed:code:message"
 * answer.
 */
package com.alibaba.sdk.android.push.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushCallbackTaskTest {

    @Test
    public void aRequestRunsInTheBackgroundAndItsFailureReachesTheCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushServiceFactory.init(app);
        final List<String> answers = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("", "1");
        // execute runs the request off the main thread and the callback arrives through the main
        // looper, which is why the loop below idles it.
        new PushCallbackTask(app, "", new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                answers.add("success:" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                answers.add("failed:" + errorCode + ":" + errorMessage);
            }
        }).execute(params);
        // Waits up to about five seconds, in 200 rounds of 25 ms, and stops at the first answer.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the params' signature digest has a hidden name, so the request fails before the network;
        // its status (-1) is not 200, which the reply parser reports
        assertEquals(Collections.singletonList("failed::-1"), answers);
    }
}
