/*
 * Checks, under Robolectric, that a mini-program result passed to the controller's singleton shows
 * up on the open cashier activity's side. It does this by counting the log lines that carry the
 * result text. The activity must be set up first, because toBack is given it as its first
 * argument.
 */
package renvevex.ccb.llbt.ccbpaylibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;
import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivityTest;

@RunWith(RobolectricTestRunner.class)
public class CCBControllerTest {

    @Test
    public void miniProgramResultReachesTheCashier() {
        // setup() takes the activity through create, start and resume, so the cashier is on screen
        // before toBack runs. The pay intent comes from SDKWebViewActivityTest's shared helper.
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class,
                SDKWebViewActivityTest.doPayIntent("GW42")).setup().get();
        // The count below is exact: one log line too many or too few with this text fails the
        // test.
        CCBController.getInstance().toBack(a, "applet-paid", null);
        // logged once by toBack and once by the cashier's mini-program listener (both tags and prefixes are hidden)
        assertEquals(2, ShadowLog.getLogsForTag("").stream().filter(l -> "applet-paid".equals(l.msg)).count());
    }
}
