/*
 * X5 WebView that both constructors configure through init, so inflated views and views built in
 * code behave alike.
 */
package com.lanvelia.gwdx.plugins.x5webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's X5 web view: JavaScript and DOM storage on, links load in place.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // These clients replace any set earlier, and a caller may still set other ones after
        // construction.
        setWebViewClient(new DefaultWebViewClient());
        setWebChromeClient(new DefaultWebChromeClient());
    }

    /** Loads every link inside this web view. */
    public static class DefaultWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl keeps navigation inside this view instead of handing
            // the link elsewhere.
            view.loadUrl(url);
            return true;
        }
    }

    /** Page client of the secondary screens (same behaviour as the default one). */
    public static class PageClient extends DefaultWebViewClient {
    }

    /**
     * Adds no overrides, so it behaves exactly as the X5 WebChromeClient does.
     */
    public static class DefaultWebChromeClient extends WebChromeClient {
    }

    /** Chrome client of the secondary screens (same behaviour as the default one). */
    public static class ProgressClient extends DefaultWebChromeClient {
    }
}
