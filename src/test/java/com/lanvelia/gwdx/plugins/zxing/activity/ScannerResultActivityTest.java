/*
 * Checks ScannerResultActivity, which parses the scanned JSON it receives. Depending on the scan's
 * type, it either shows a result page in its web view or fetches a result from a server and
 * reports it in a toast. The page is loaded only once the web view's progress reaches 100, with
 * the user's session from preferences added to its URL. The fetch runs as an AsyncTask whose
 * answer reaches the activity's handler. A missing scan or one that is not JSON produces a toast
 * and loads nothing.
 */
package com.lanvelia.gwdx.plugins.zxing.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lanvelia.gwdx.MyApplication;
import com.lanvelia.gwdx.R;
import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.utils.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

// The scan arrives as CaptureActivity hands it over: a Bundle string under the (hidden, so "") key.
// Its JSON keys are hidden too, so a scan {"": v} has type and code v.
@RunWith(RobolectricTestRunner.class)
public class ScannerResultActivityTest {
    @Before
    public void setUp() throws Exception {
        Field f = PrefsHelper.class.getDeclaredField("instance"); // the singleton outlives the test's application
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * A null scan leaves the extra out entirely, so the activity sees no scan rather than an empty
     * one.
     */
    private static ScannerResultActivity start(String scan) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ScannerResultActivity.class);
        if (scan != null) i.putExtra("", scan);
        return Robolectric.buildActivity(ScannerResultActivity.class, i).setup().get();
    }

    /**
     * X5WebView's getView returns a platform WebView here, whose shadow records loaded URLs.
     */
    private static WebView page(ScannerResultActivity a) {
        return (WebView) ((X5WebView) a.findViewById(R.id.scanner_result_view)).getView();
    }

    @Test
    public void showsTheResultPageWithTheUsersSessionOnceLoaded() {
        PrefsHelper.getInstance(MyApplication.getAppContext()).putString("", "a b"); // user, token and id share the key
        ScannerResultActivity a = start("{\"\":\"CODE-1\"}");
        // Before loading finishes, only the base page has been requested.
        assertEquals("", shadowOf(page(a)).getLastLoadedUrl()); // the result page's URL is hidden
        X5WebView web = a.findViewById(R.id.scanner_result_view);
        // Reaching progress 100 triggers the load of the result page with the session and scan
        // data.
        web.getWebChromeClient().onProgressChanged(web, 100);
        // user, token, result, 1, id, 0, version, URL-encoded between hidden separators
        assertEquals("a+ba+b1a+b01.0", shadowOf(page(a)).getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(web, 100); // once only
        assertEquals("a+ba+b1a+b01.0", shadowOf(page(a)).getLastLoadedUrl());
        // A JavaScript bridge is registered, so the result page can call back into the app.
        assertNotNull(shadowOf(page(a)).getJavascriptInterface(""));
    }

    @Test
    public void fetchesTheResultAndReportsIt() {
        // The paused executor keeps the fetch from running until the test asks, so the activity
        // can be checked before any answer.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ScannerResultActivity a = start("{\"\":\"\"}"); // the type that is fetched from the server
        // This type loads no page and goes straight to the fetch.
        assertNull(shadowOf(page(a)).getLastLoadedUrl());
        background.runAll(); // the request's URL is hidden: no answer
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // With no answer, the activity shows a toast and closes itself.
        assertTrue(a.isFinishing());

        ScannerResultActivity b = start("{\"\":\"\"}");
        // Posting on the activity's handler plays the server's answer: a message with what 1
        // carries the text to show.
        b.handler.obtainMessage(1, "Checked in").sendToTarget(); // the server's answer, as the task hands it over
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Checked in", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void noOrUnreadableScanIsReported() {
        ScannerResultActivity a = start(null);
        // With no scan, the activity still starts, shows a toast and loads nothing.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page(a)).getLastLoadedUrl());
        ScannerResultActivity b = start("not json");
        // Input that cannot be parsed is shown in the toast as it was received.
        assertEquals("not json", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page(b)).getLastLoadedUrl());
    }
}
