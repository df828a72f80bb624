/*
 * Shows a dialog holding a WebView that loads a slide verification page and sends its result back
 * to Java. The page address depends on whether the app is debuggable and, otherwise, on userType.
 * After each page finishes loading, a decoded string is passed to loadUrl on the same view. The
 * page can call getVerifyData through the bridge with a JSON string, which is parsed and handed to
 * VerifyListener. setListener must be called before the page reports back.
 */
package com.lanvelia.gwdx;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvelia.gwdx.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideVerifyDialog extends Dialog {
    private VerifyListener listener;
    private Context context;
    private String userType;

    public SlideVerifyDialog(Context context, String userType) {
        super(context);
        this.context = context;
        this.userType = userType;
    }

    private void initWebView() {
        WebView webView = findViewById(R.id.slide_web_view);
        final WebSettings webSettings = webView.getSettings();
        // This is a static setting, so it turns off remote debugging for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_NO_CACHE makes every load come from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires after every finished load, including pages reached by
                // navigation, so this string is loaded again each time.
                String js = StringDecoder.decrypt("");
                webView.loadUrl(js);
            }
        });

        String verifyUrl;
        String slideType;

        // Debuggable builds use one fixed address whatever userType is. Other builds choose
        // between two values by comparing userType, which must be non-null there.
        if (SystemUtils.isDebuggable(context)) {
            userType.equals(StringDecoder.decrypt(""));
            verifyUrl = StringDecoder.decrypt("");
        } else {
            if (userType.equals(StringDecoder.decrypt(""))) {
                slideType = "";
            } else {
                slideType = "";
            }
            verifyUrl = StringDecoder.decrypt(slideType);
        }

        webView.loadUrl(verifyUrl);
        // Exposes a JsBridge instance to page scripts under the decoded name. Only methods marked
        // @JavascriptInterface, here getVerifyData, can be called from the page.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder.decrypt(""));
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_slide_verify);
        // A transparent window background plus full screen width lets the page fill the dialog
        // edge to edge. Touches outside do not close it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        attr.width = SystemUtils.getScreenWidth(context);
        getWindow().setAttributes(attr);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because initWebView looks up the WebView from that layout.
        initWebView();
    }

    public interface VerifyListener {
        void onVerifyData(JSONObject verifyData);
    }

    class JsBridge {
        @JavascriptInterface
        public void getVerifyData(String data) {
            try {
                JSONObject verifyData = new JSONObject(data);
                listener.onVerifyData(verifyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
