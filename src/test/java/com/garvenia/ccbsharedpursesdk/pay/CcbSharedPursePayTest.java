/*
 * Tests the wallet pay flow. pay() checks its params and activity, then runs a chain of POST steps
 * through HttpUtil, and each step's callback either reports an error to the listener or opens the
 * H5 page. Here the network calls fail at once, so the success path of each step is driven by
 * creating that step's anonymous callback reflectively and calling it directly. Results reach
 * messages through the builder's listener, mostly as JSON.
 */
package com.garvenia.ccbsharedpursesdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garvenia.ccbsharedpursesdk.activity.CcbH5PayActivity;
import com.garvenia.ccbsharedpursesdk.util.HttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CcbSharedPursePayTest {
    private final List<String> messages = new ArrayList<>();

    private void idleFor(int count, long millis) throws InterruptedException {
        // Runs the main looper until count messages have arrived or millis have passed, whichever
        // comes first.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && messages.size() < count; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CcbSharedPursePay pay(Activity activity, String params) {
        return (CcbSharedPursePay) new CcbSharedPursePay.Builder()
                .setActivity(activity).setParams(params).setListener(messages::add).build();
    }

    /** The server's answer to one of pay()'s POST steps (its URLs are hidden, so no server answers): the step's callback. */
    private static HttpUtil.SendCallBack reply(CcbSharedPursePay pay, String step) throws Exception {
        // Anonymous classes are numbered $1, $2 and so on, and each is probed until one is found
        // inside the named method. If none matches, Class.forName eventually throws
        // ClassNotFoundException and the test fails.
        for (int i = 1; ; i++) {
            Class<?> c = Class.forName(CcbSharedPursePay.class.getName() + "$" + i);
            if (c.getEnclosingMethod() != null && c.getEnclosingMethod().getName().equals(step)) {
                // The constructor takes the enclosing pay object as its argument, which binds the
                // callback to that instance.
                Constructor<?> k = c.getDeclaredConstructors()[0];
                k.setAccessible(true);
                return (HttpUtil.SendCallBack) k.newInstance(pay);
            }
        }
    }

    @Test
    public void badParamsReportTheErrorOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        pay(host, "").pay();
        pay(null, "a=1").pay();
        // The wait allows for a third message so that the check below can show that none arrives.
        idleFor(3, 500);
        // Each bad call reports exactly once: empty params with an activity, then params without
        // one.
        assertEquals(2, messages.size());
        assertEquals("", new JSONObject(messages.get(0)).getString(""));
        // A dialog was created during the calls and is closed again after the errors.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void postFailureReachesListenerAndSuccessReplyOpensH5Page() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CcbSharedPursePay pay = pay(host, "a=1");
        pay.pay();
        idleFor(1, 5000);
        assertEquals(1, messages.size());
        // The exception's message from java.net.URL reaches the listener as the error text.
        assertEquals("no protocol: ", new JSONObject(messages.get(0)).getString(""));

        // the success code and the path's separator are hidden (""): step 1's success gives an unsplittable path
        reply(pay, "getPayUrlReq").success("{\"\":\"\"}");
        // The out-of-bounds exception thrown in the step 1 callback is caught and its message
        // forwarded to the listener.
        assertEquals("Index 1 out of bounds for length 1", new JSONObject(messages.get(1)).getString(""));

        reply(pay, "submitPayUrl").success("{\"\":\"\"}");
        // A successful submit step starts CcbH5PayActivity from the host activity.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(CcbH5PayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("", started.getStringExtra(""));

        reply(pay, "submitPayUrl").success("{\"\":\"E1\"}");
        // A reply carrying another code, E1, is passed to the listener unchanged.
        assertEquals("{\"\":\"E1\"}", messages.get(2));
        reply(pay, "submitPayUrl").success("");
        // An empty reply body is reported as an error JSON.
        assertEquals("", new JSONObject(messages.get(3)).getString(""));
    }
}
