/*
 * Tests the H5 wallet page activity. It loads the pay URL into a WebView and exposes a JavaScript
 * bridge whose calls report results to the pay listener and finish the page. Its WebViewClient
 * shows a loading dialog and error alerts. open() builds a pay object first, then starts the
 * activity with the intent from creatIntent.
 */
package com.garvenia.ccbsharedpursesdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvenia.ccbsharedpursesdk.pay.CcbSharedPursePay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CcbH5PayActivityTest {
    /**
     * Receives every result string the listener gets; the results are JSON and are read back with
     * JSONObject.
     */
    private final List<String> messages = new ArrayList<>();

    /** The wallet page as the wallet pay opens it (its pay object holds the result listener). */
    private CcbH5PayActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The built object is not kept here, so build() must run before the page starts if the
        // page is to reach the listener.
        new CcbSharedPursePay.Builder().setActivity(host).setParams("a=1").setListener(messages::add).build();
        return Robolectric.buildActivity(CcbH5PayActivity.class,
                CcbH5PayActivity.creatIntent(host, "https://pay.example/h5")).setup().get();
    }

    @Test
    public void pageBridgeSendsPayResults() throws Exception {
        CcbH5PayActivity a = open();
        WebView view = findWebView(a);
        assertEquals("https://pay.example/h5", shadowOf(view).getLastLoadedUrl());
        // Returns the object the activity registered on its WebView, cast to the activity's bridge
        // class so its methods can be called directly.
        CcbH5PayActivity.MyJavaScriptInterface js = (CcbH5PayActivity.MyJavaScriptInterface) shadowOf(view).getJavascriptInterface("");

        // An empty JSON object through sdkCallBack neither reports a result nor finishes the page.
        js.sdkCallBack("{}");
        assertTrue(messages.isEmpty());
        assertFalse(a.isFinishing());

        // payDone passes its argument on as a JSON field and finishes the page.
        js.payDone("paid");
        assertEquals("paid", new JSONObject(messages.get(0)).getString(""));
        assertTrue(a.isFinishing());

        // A second page is opened because the first is finishing. messages is shared, so its
        // result lands at index 1.
        CcbH5PayActivity b = open();
        ((CcbH5PayActivity.MyJavaScriptInterface) shadowOf(findWebView(b)).getJavascriptInterface("")).payBack();
        assertEquals("", new JSONObject(messages.get(1)).getString(""));
        assertTrue(b.isFinishing());
    }

    @Test
    public void pageCallbacksShowLoadingAndErrorsAndBackIsSwallowed() {
        CcbH5PayActivity a = open();
        WebView view = findWebView(a);
        WebViewClient client = shadowOf(view).getWebViewClient();

        // onPageStarted shows the latest dialog and onPageFinished hides that same dialog.
        client.onPageStarted(view, "https://pay.example/h5", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(view, "https://pay.example/h5");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The alert shows the error description passed with code -2.
        client.onReceivedError(view, -2, "net down", "https://pay.example/h5");
        assertEquals("net down", shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Back is consumed: onKeyDown returns true and the page stays open, so only the bridge can
        // close it.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(a.isFinishing());
    }

    private static WebView findWebView(Activity a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // The view tree is the content frame, then the activity's root group, then the WebView as
        // its first child; any other layout breaks these casts.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }
}
