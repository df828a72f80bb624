package renvevex.ccb.llbt.ccbpaylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenveVexControllerTest {

    @Test
    public void toGovPayWithoutOpenApiCodeWarnsAndTheCashierAnswersItsListener() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        RenveVexController.getInstance().toGovPay(host, new HashMap<>(), results::add);
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // the listener it registered gets the cashier's result
        SDKWebViewActivity cashier = Robolectric.buildActivity(SDKWebViewActivity.class,
                SDKWebViewActivityTest.doPayIntent("GW42")).setup().get();
        cashier.findViewById(R.id.btn).performClick();
        assertEquals(1, results.size());
        assertEquals("", results.get(0));
    }
}
