/*
 * Tests SDKWebViewActivity, the payment page built from the doPayIntent intent. It covers the
 * loaded URL, leaving through the float button or Back with RESULT_OK, the progress bar and JS
 * alert, the page-finished and JS-interface hooks, and the pay dispatch, each branch of which
 * answers the page through evaluateJavascript. The shadow WebView keeps only the last script, so
 * each test first evaluates "marker" and then checks that the activity's answer replaced it.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SDKWebViewActivityTest {

    /** The intent MainActivity's bridge doPay(gwdataid, payUrl) builds: both extra keys are hidden and read "". */
    public static Intent doPayIntent(String gwdataid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKWebViewActivity.class);
        intent.putExtra("", 1);
        intent.putExtra("", gwdataid);
        return intent;
    }

    /**
     * Polls for up to 500 rounds of looper idling plus a 10 ms sleep, about five seconds, stopping
     * once the expected answer has been evaluated. The sleep gives work on other threads time to
     * post back. On timeout it returns silently, and the caller's assertion then fails.
     */
    private static void idleUntilEvaluated(ShadowWebView web) throws InterruptedException {
        for (int i = 0; i < 500 && !"".equals(web.getLastEvaluatedJavascript()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void doPayIntentOpensCashierAndFloatButtonOrBackReturnsResult() {
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class, doPayIntent("GW42")).setup().get();
        WebView web = a.findViewById(R.id.my_Webview1);
        // The page loaded is the gwdataid string itself.
        assertEquals("GW42", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn).getVisibility());
        assertTrue(a.findViewById(R.id.progressBar) instanceof ProgressBar);

        // The float button finishes the activity with RESULT_OK and a result intent.
        a.findViewById(R.id.btn).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("", shadowOf(a).getResultIntent().getStringExtra(""));

        // A fresh activity is built because a is already finishing; Back must produce the same
        // result.
        SDKWebViewActivity b = Robolectric.buildActivity(SDKWebViewActivity.class, doPayIntent("GW42")).setup().get();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("", shadowOf(b).getResultIntent().getStringExtra(""));
    }

    @Test
    public void pageCallbacksAndJsInterfaces() {
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class, doPayIntent("GW42")).setup().get();
        WebView web = a.findViewById(R.id.my_Webview1);
        ShadowWebView sw = shadowOf(web);
        ProgressBar bar = a.findViewById(R.id.progressBar);

        // Below 100 the bar is shown and follows the value; at 100 it is hidden.
        sw.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        sw.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());

        boolean[] confirmed = {false};
        // The JsResult's callback flips confirmed when confirm() runs. The alert's positive button
        // has to trigger it, after a looper idle.
        JsResult result = new JsResult(r -> confirmed[0] = true);
        assertTrue(sw.getWebChromeClient().onJsAlert(web, "GW42", "Paid", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Paid", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        web.evaluateJavascript("marker", null);
        // Finishing a page makes the activity run its own script, which replaces the marker.
        sw.getWebViewClient().onPageFinished(web, "GW42");
        assertEquals("", sw.getLastEvaluatedJavascript());

        assertFalse(sw.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/page"));

        ((SDKWebViewActivity.MyJavaScriptInterface) sw.getJavascriptInterface("")).onSDKExecutor("&r=1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GW42&r=1", sw.getLastLoadedUrl());

        web.evaluateJavascript("marker", null);
        // JsInteration is an inner class, so it is created through the activity instance.
        // getKboard answers through the main looper.
        a.new JsInteration().getKboard();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", sw.getLastEvaluatedJavascript());
    }

    @Test
    public void payDispatchReachesEachPlatformAndAnswersThePage() throws Exception {
        SDKWebViewActivity a = Robolectric.buildActivity(SDKWebViewActivity.class, doPayIntent("GW42")).setup().get();
        WebView web = a.findViewById(R.id.my_Webview1);
        ShadowWebView sw = shadowOf(web);
        WebViewClient client = sw.getWebViewClient();

        // a pay link: its scheme, host and pay-type parameter are hidden and read "", so it goes to netpay app/H5
        web.evaluateJavascript("marker", null);
        // true means the activity takes over this link instead of loading it, and it answers the
        // page right away.
        assertTrue(client.shouldOverrideUrlLoading(web, ":///0123456789abcdefghijklmnop?"));
        assertEquals("", sw.getLastEvaluatedJavascript());
        // the netpay SDK's success answer: its status code (under the hidden key "") reaches the page
        Field netpay = SDKWebViewActivity.class.getDeclaredField("listener");
        netpay.setAccessible(true);
        ((CcbPayResultListener) netpay.get(a)).onSuccess(Collections.singletonMap("", "Y"));
        assertEquals("Y", sw.getLastEvaluatedJavascript());

        // The first assertEquals argument names the pay method, so a failure shows which of the
        // three did not answer.
        for (String pay : new String[] {"payAli", "payUnion", "payWeChat"}) {
            web.evaluateJavascript("marker", null);
            SDKWebViewActivity.class.getMethod(pay).invoke(a);
            assertEquals(pay, "", sw.getLastEvaluatedJavascript());
        }

        web.evaluateJavascript("marker", null);
        // payMoneyBag also shows a dialog, which has to be dismissed by the time its answer
        // arrives.
        a.payMoneyBag();
        idleUntilEvaluated(sw);
        assertEquals("", sw.getLastEvaluatedJavascript());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // pay() picks the mini program only for its own (hidden) pay type, which the first branch takes: call it
        Method applets = SDKWebViewActivity.class.getDeclaredMethod("payWeChatApplets");
        applets.setAccessible(true);
        applets.invoke(a);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(l -> l.msg.startsWith("sendReq failed")));
    }
}
