package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PolicyActivityTest {
    @Test
    public void policyScreenAnswersOkAndBackCloses() {
        PolicyActivity activity = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof MyApplication);
        activity.findViewById(R.id.policy_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }
}
