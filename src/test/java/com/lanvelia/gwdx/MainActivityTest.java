/*
 * Exercises MainActivity's X5 web view screen: the login flag in its start intent, the JsBridge
 * actions the page calls, back handling over the web history, the clients' title, progress and
 * file-chooser callbacks, full-screen video and the local push broadcast that loads a URL.
 * RecordingWebView replaces Robolectric's web view shadow so every loaded URL and evaluated script
 * is kept in order. setUp clears both lists and the PrefsHelper singleton before each test. Tests
 * call the bridge and clients directly and idle the main looper where an action is posted instead
 * of run at once.
 */
package com.lanvelia.gwdx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.plugins.zxing.activity.CaptureActivity;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;

// Every StringDecoder.decrypt("") reads "": intent extras, prefs keys, URLs, the bridge name and the
// permission names are all "", so the tests use "" where the app does.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.RecordingWebView.class)
public class MainActivityTest {
    /** Robolectric's web view, also keeping every URL loaded and script run (it keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so every shadow instance appends to one list; setUp clears both lists before each
         * test.
         */
        static final List<String> loaded = new ArrayList<>();
        static final List<String> scripts = new ArrayList<>();

        /**
         * Records first, then delegates so getLastLoadedUrl and the shadow's history keep working.
         */
        @Implementation
        @Override
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }

        /**
         * Scripts are kept in call order; tests read them by index or from the end.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, android.webkit.ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void setUp() throws Exception {
        ShadowBuild.setTags(null); // the blank root marker matches any build tags
        Field f = PrefsHelper.class.getDeclaredField("instance"); // the singleton outlives the test's application
        f.setAccessible(true);
        f.set(null, null);
        RecordingWebView.loaded.clear();
        RecordingWebView.scripts.clear();
    }

    private static void idle(Duration d) {
        // Runs main-looper tasks due within d; Duration.ZERO runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    /** LoginActivity's intent: the login flag set (true) or overwritten by the push id (false). */
    private static MainActivity start(boolean loggedIn) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // Both extras use one blank key, so when loggedIn is false the later null String replaces
        // the boolean and the activity finds no login flag.
        i.putExtra("", loggedIn);
        if (!loggedIn) i.putExtra("", (String) null);
        return Robolectric.buildActivity(MainActivity.class, i).setup().get();
    }

    private static X5WebView web(Activity a) {
        // The X5WebView; getView() gives the platform WebView that the shadow wraps.
        return a.findViewById(R.id.xwv_view);
    }

    private static ShadowWebView sys(Activity a) {
        return shadowOf((WebView) web(a).getView());
    }

    private static MainActivity.JsBridge bridge(MainActivity a) {
        // The bridge is registered under the blank interface name, the one the app uses.
        return (MainActivity.JsBridge) sys(a).getJavascriptInterface("");
    }

    private static Intent started(Activity a, Class<?> c) {
        Intent i;
        // Drains started intents until one targets c; intents skipped are consumed, so later calls
        // see only newer starts.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    private static ShadowActivity.IntentForResult forResult(Activity a, int code) {
        ShadowActivity.IntentForResult r;
        // Same draining as started(), matching on request code instead of class.
        while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (r.requestCode == code) return r;
        }
        return null;
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField sees only the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void opensWithItsViewsAndSendsToLoginWithoutTheLoginFlag() {
        // Without the login flag the activity starts LoginActivity and loads no URL.
        MainActivity a = start(false);
        assertNotNull(web(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.back_forward_button).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.videoViewContainer).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.update_fl).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.history_record_button).getVisibility());
        assertNotNull(started(a, LoginActivity.class));
        assertNull(sys(a).getLastLoadedUrl());

        MainActivity home = start(true); // logged in: the home page (a hidden URL) is loaded
        // Lets the posted home-page load run before the URL is checked.
        idle(Duration.ZERO);
        assertNull(started(home, LoginActivity.class));
        assertEquals("", sys(home).getLastLoadedUrl());
    }

    @Test
    public void jsBridgeActions() throws Exception {
        MainActivity a = start(true);
        MainActivity.JsBridge js = bridge(a);
        View history = a.findViewById(R.id.history_record_layout);
        assertEquals(View.INVISIBLE, history.getVisibility());
        // The show and hide calls post to the main thread; idling lets each run before visibility
        // is checked.
        js.showHistoryRecord();
        idle(Duration.ZERO);
        assertEquals(View.VISIBLE, history.getVisibility());
        js.hideHistoryRecord();
        idle(Duration.ZERO);
        assertEquals(View.INVISIBLE, history.getVisibility());

        js.openPdf("http://localhost/a.pdf");
        // openPdf starts PdfActivity with the URL as its extra.
        assertEquals("http://localhost/a.pdf", started(a, PdfActivity.class).getStringExtra(""));

        js.modifyPassword();
        assertNotNull(started(a, ModifyPasswordForced.class));

        // doPay starts the cashier for result with request code 101 and the order id as an extra.
        js.doPay("GW1", "http://localhost/pay");
        ShadowActivity.IntentForResult pay = forResult(a, 101);
        assertEquals(SDKWebViewActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals("GW1", pay.intent.getStringExtra(""));
        SDKWebViewActivity cashier = Robolectric.buildActivity(SDKWebViewActivity.class, pay.intent).setup().get();
        cashier.findViewById(renvevex.ccb.llbt.ccbpaylibrary.R.id.btn).performClick(); // the cashier's floating button answers
        RecordingWebView.loaded.clear();
        // Delivering the cashier's result makes the activity load the pay URL; the list was
        // cleared just before, so it is entry 0.
        shadowOf(a).receiveResult(pay.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertEquals("http://localhost/pay", RecordingWebView.loaded.get(0));
        shadowOf(a).receiveResult(pay.intent, Activity.RESULT_CANCELED, null); // backed out of the cashier
        // Backing out also loads the pay URL; it is the third URL recorded since the clear.
        assertEquals("http://localhost/pay", RecordingWebView.loaded.get(2));

        // A blank colour name gives the white bar, link_mic_back title text and a selected back
        // button.
        js.navColor("");
        assertEquals(a.getResources().getColor(R.color.top_layout_color_white),
                ((ColorDrawable) a.findViewById(R.id.back_forward_button).getBackground()).getColor());
        assertEquals(a.getResources().getColor(R.color.link_mic_back),
                ((TextView) a.findViewById(R.id.textView)).getCurrentTextColor());
        assertTrue(a.findViewById(R.id.back_button).isSelected());

        // The JSON's blank key fills both title and link, so both fields read "share".
        js.showWechatShare("{\"\":\"share\"}");
        idle(Duration.ZERO);
        assertEquals("share", field(a, "wechatTitle"));
        assertEquals("share", field(a, "wechatLink"));
        js.hideWechatShare();
        // Hiding resets the title to an empty string.
        assertEquals("", field(a, "wechatTitle"));

        js.callPhone("12345");
        // callPhone starts an activity whose data string is the number as given.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals("12345", call.getDataString());

        js.scannerAction(); // the camera permission ("") is not granted: it is asked for
        // The camera permission is requested under request code 1, and no scanner is started.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertNull(forResult(a, 4097));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        js.scannerAction(); // within a second of the last scan: ignored
        assertNull(forResult(a, 4097));
        Thread.sleep(1100); // the debounce reads the wall clock
        js.scannerAction();
        // The scanner opens CaptureActivity for result with request code 4097.
        assertEquals(CaptureActivity.class.getName(), forResult(a, 4097).intent.getComponent().getClassName());

        ((android.os.Handler) field(a, "messageHandler")).obtainMessage(2304, "note").sendToTarget();
        idle(Duration.ZERO);
        assertEquals("note", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("");
        js.downloadFile("http://localhost/app.apk");
        // With the permission denied, downloadFile requests it under code 65552.
        assertEquals(65552, shadowOf(a).getLastRequestedPermission().requestCode);

        PrefsHelper.getInstance(a).putString("", "session");
        // logout writes true under the blank key, opens LoginActivity and finishes the screen;
        // idling runs the posted part.
        js.logout();
        idle(Duration.ZERO);
        assertTrue(PrefsHelper.getInstance(a).getBoolean(""));
        assertNotNull(started(a, LoginActivity.class));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backGoesBackInTheHistoryElseAsksThenFinishes() {
        MainActivity a = start(true);
        web(a).loadUrl("http://localhost/page");
        // One load and three pushed entries give the shadow a history to go back through.
        for (int i = 0; i < 3; i++) sys(a).pushEntryToHistory("http://localhost/" + i);
        a.findViewById(R.id.share_layout).setVisibility(View.VISIBLE);
        a.onBackPressed(); // third page: back in the history
        // Going back also hides the share layout.
        assertEquals(View.GONE, a.findViewById(R.id.share_layout).getVisibility());
        assertEquals(1, sys(a).getGoBackInvocations());
        a.findViewById(R.id.back_button).performClick(); // second page, not the home page: the page's back script
        assertEquals(1, sys(a).getGoBackInvocations());
        // The back button evaluated a script instead of going back, and that script is blank.
        assertEquals("", RecordingWebView.scripts.get(RecordingWebView.scripts.size() - 1));
        a.findViewById(R.id.history_record_button).performClick(); // the page's history script
        // The history button adds a second script.
        assertEquals(2, RecordingWebView.scripts.size());
        assertFalse(a.isFinishing());

        MainActivity b = start(true); // no history: press again to leave
        int toasts = ShadowToast.shownToastCount();
        // The first back press with no history only shows a toast and does not finish.
        b.onBackPressed();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(b.isFinishing());
        b.findViewById(R.id.back_button).performClick();
        // The next back, here through the button, finishes the screen.
        assertTrue(b.isFinishing());
    }

    @Test
    public void pageFinishedAndTitleSetTheBarAndProgressInjectsTheSession() {
        MainActivity a = start(true);
        idle(Duration.ZERO);
        X5WebView w = web(a);
        TextView title = a.findViewById(R.id.textView);
        bridge(a).navColor("");
        w.loadUrl("Page"); // Robolectric's web view titles a page with its URL
        title.setText("old");
        // onPageFinished sets the green bar, white title text and an unselected back button,
        // undoing navColor's white bar.
        w.getWebViewClient().onPageFinished(w, "http://localhost/page");
        assertEquals(a.getResources().getColor(R.color.top_layout_color_green),
                ((ColorDrawable) a.findViewById(R.id.back_forward_button).getBackground()).getColor());
        assertEquals(a.getResources().getColor(R.color.top_layout_color_white), title.getCurrentTextColor());
        assertFalse(a.findViewById(R.id.back_button).isSelected());
        assertEquals("", title.getText().toString()); // the hidden keyword is in every title: it is cleared
        title.setText("old");
        w.getWebChromeClient().onReceivedTitle(w, "Page");
        // A received title is cleared the same way.
        assertEquals("", title.getText().toString());

        // a link loads in place; the hidden PDF marker is in every URL, so PdfActivity opens with it too
        assertTrue(w.getWebViewClient().shouldOverrideUrlLoading(w, "http://localhost/next"));
        assertEquals("http://localhost/next", sys(a).getLastLoadedUrl());
        assertEquals("http://localhost/next", started(a, PdfActivity.class).getStringExtra(""));

        // Below 100 nothing is injected.
        w.getWebChromeClient().onProgressChanged(w, 50);
        assertTrue(RecordingWebView.scripts.isEmpty());
        w.getWebChromeClient().onProgressChanged(w, 100); // session script (user, id, page, key, version), then the policy flag
        assertEquals("nullnull1null01.0", RecordingWebView.scripts.get(0));
        // After the session script comes the policy flag, false because the policy was never
        // checked.
        assertEquals("false", RecordingWebView.scripts.get(1));
        w.getWebChromeClient().onProgressChanged(w, 100); // only once
        assertEquals(2, RecordingWebView.scripts.size());
    }

    @Test
    public void fileChooserHandsThePickedUrisToThePage() {
        MainActivity a = start(true);
        X5WebView w = web(a);
        // Minimal params: multiple selection of images with no capture.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN_MULTIPLE; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();
        // The callback is kept and a chooser is started for result with request code 10000.
        assertTrue(w.getWebChromeClient().onShowFileChooser(w, (ValueCallback<Uri[]>) first::add, params));
        ShadowActivity.IntentForResult pick = forResult(a, 10000);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Intent data = new Intent();
        data.setData(Uri.parse("content://files/1"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        // A single picked URI arrives as a one-element array.
        assertArrayEquals(new Uri[]{Uri.parse("content://files/1")}, first.get(0));

        w.getWebChromeClient().onShowFileChooser(w, (ValueCallback<Uri[]>) first::add, params);
        w.getWebChromeClient().onShowFileChooser(w, (ValueCallback<Uri[]>) second::add, params);
        assertNull(first.get(1)); // a new request answers the pending one with nothing
        Intent many = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://files/2"));
        clip.addItem(new ClipData.Item(Uri.parse("content://files/3")));
        // ClipData carries several picks, passed as an array in clip order.
        many.setClipData(clip);
        shadowOf(a).receiveResult(forResult(a, 10000).intent, Activity.RESULT_OK, many);
        assertEquals(2, second.get(0).length);
        assertEquals(Uri.parse("content://files/3"), second.get(0)[1]);

        w.getWebChromeClient().onShowFileChooser(w, (ValueCallback<Uri[]>) second::add, params);
        shadowOf(a).receiveResult(forResult(a, 10000).intent, Activity.RESULT_CANCELED, null);
        // A cancel answers the callback with null.
        assertNull(second.get(1));
    }

    @Test
    public void videoFullScreenSwapsTheContainers() {
        MainActivity a = start(true);
        X5WebView w = web(a);
        View video = new View(a);
        boolean[] hidden = {false};
        // onShowCustomView puts the video view in videoViewContainer and hides the page's
        // container.
        w.getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(View.GONE, a.findViewById(R.id.nonVideoViewContainer).getVisibility());
        android.widget.FrameLayout box = a.findViewById(R.id.videoViewContainer);
        assertEquals(View.VISIBLE, box.getVisibility());
        assertSame(video, box.getChildAt(0));
        // Hiding calls the custom view's callback, swaps the containers back and empties the video
        // box.
        w.getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nonVideoViewContainer).getVisibility());
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void pushBroadcastReloadsTheUrlItCarries() {
        // The controller is kept so the screen can be destroyed later in the test.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("", true)).setup();
        MainActivity a = c.get();
        idle(Duration.ZERO);
        // A local broadcast carrying a URL extra makes the activity load that URL.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("").putExtra("", "http://localhost/msg"));
        idle(Duration.ZERO);
        assertEquals("http://localhost/msg", sys(a).getLastLoadedUrl());
        c.pause().stop().destroy(); // unregistered with the screen
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("").putExtra("", "http://localhost/late"));
        idle(Duration.ZERO);
        // The late URL is never loaded once the screen is destroyed.
        assertEquals("http://localhost/msg", sys(a).getLastLoadedUrl());
    }
}
