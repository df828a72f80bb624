package com.lanvelia.gwdx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.lanvelia.gwdx.utils.SystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;

import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityPayTest {

    @Test
    public void doPayOpensCashierAndItsResultReloadsThePayUrl() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowBuild.setTags(null);
        SystemUtils.cachedWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        Intent login = new Intent(app, MainActivity.class);
        login.putExtra("", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();

        // the bridge object MainActivity registered with its web view
        WebView web = (WebView) ((com.tencent.smtt.sdk.WebView) ReflectionHelpers.getField(main, "webView")).getView();
        ShadowWebView shadowWeb = shadowOf(web);
        Map<String, Object> bridges = ReflectionHelpers.getField(shadowWeb, "javascriptInterfaces");
        Object bridge = bridges.values().stream().filter(o -> o.getClass().getSimpleName().equals("JsBridge")).findFirst().get();
        Method doPay = bridge.getClass().getMethod("doPay", String.class, String.class);
        doPay.invoke(bridge, "GW42", "https://pay.example/back");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, started.requestCode);
        assertEquals(SDKWebViewActivity.class.getName(), started.intent.getComponent().getClassName());

        SDKWebViewActivity cashier = Robolectric.buildActivity(SDKWebViewActivity.class, started.intent).setup().get();
        assertEquals("GW42", shadowOf((WebView) cashier.findViewById(renvevex.ccb.llbt.ccbpaylibrary.R.id.my_Webview1)).getLastLoadedUrl());
        cashier.findViewById(renvevex.ccb.llbt.ccbpaylibrary.R.id.btn).performClick();

        web.loadUrl("https://page.example/before");
        shadowOf(main).receiveResult(started.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(cashier).getResultCode());
        // the 101 handler loads the pay URL, then the (hidden, blank) follow-up URL
        assertEquals("", shadowWeb.getLastLoadedUrl());
    }
}
