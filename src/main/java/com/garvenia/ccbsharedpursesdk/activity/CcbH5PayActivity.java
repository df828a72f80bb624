/*
 * Shows a payment web page in a full-screen WebView and returns the page's outcome to the SDK.
 * Callers open it with creatIntent, which stores the URL in the extras that onCreate reads back
 * before building the layout and loading the page. The page reports back through
 * MyJavaScriptInterface: payBack and payDone each build a result map, hand it to the CcbPayUtil
 * singleton through makeCallBack and onSendResultMsg, and finish the activity. MyWebViewClient
 * shows and dismisses the CcbPayUtil loading dialog around page loads. It keeps URLs with two
 * decoded prefixes inside the WebView and passes other URLs to other apps as intents.
 */
package com.garvenia.ccbsharedpursesdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.dialog.CCBAlertDialog;
import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;
import com.garvenia.ccbsharedpursesdk.util.CcbSdkLogUtil;

import java.util.HashMap;
import java.util.Map;

public class CcbH5PayActivity extends Activity implements View.OnClickListener {

    private final String TAG = StringDecoder.decrypt("");

    private WebView mWebView;
    private String httpUrl = null;

    /**
     * The URL is stored under a decoded key, and onCreate reads it back with the same decode call,
     * so the two keys must stay identical.
     */
    public static Intent creatIntent(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CcbH5PayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decrypt(""), url);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects to be started through creatIntent; without extras the bundle is null and the
        // getString call throws.
        Bundle bundle = getIntent().getExtras();
        this.httpUrl = bundle.getString(StringDecoder.decrypt(""));
        // initLay must run before webViewSettings, because webViewSettings reads mWebView, which
        // initLay creates.
        initLay();
        webViewSettings();

    }

    /**
     * 添加点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy, as the WebView API requires;
        // errors from destroy are swallowed so that teardown always completes.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    /**
     * 屏蔽Back
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the Back key, so the default finish never runs and the page can
        // only be left another way, such as the bridge calling finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initLay() {
        // The same match-parent params size both the WebView inside the RelativeLayout and the
        // layout as the content view, so the page fills the screen.
        ViewGroup.LayoutParams lpShow = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RelativeLayout relativeLayout = new RelativeLayout(this);

        mWebView = new WebView(this);

        relativeLayout.addView(mWebView, lpShow);

        setContentView(relativeLayout, lpShow);
    }

    private void webViewSettings() {
        WebSettings settings = mWebView.getSettings();

        String ua = settings.getUserAgentString();

        CcbSdkLogUtil.i(StringDecoder.decrypt(""), ua);
        // The default user agent is kept and a decoded token is appended after a space.
        settings.setUserAgentString(ua + " " + StringDecoder.decrypt(""));//设置serUA


        // With wide viewport and overview mode both off, the page is laid out at the device width
        // and not zoomed out to fit.
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(false);//不缩放
        settings.setJavaScriptEnabled(true); //设置支持Js
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                CcbSdkLogUtil.i(StringDecoder.decrypt(""), newProgress + "");
            }
        });

        // Scripts reach the bridge under a decoded name; only the @JavascriptInterface methods are
        // callable, and WebView runs them on its own background thread, not the UI thread.
        mWebView.addJavascriptInterface(new CcbH5PayActivity.MyJavaScriptInterface(), StringDecoder.decrypt(""));

        mWebView.loadUrl(httpUrl);

    }


    public class MyJavaScriptInterface {

        @JavascriptInterface
        public void payBack() {
            // Three fixed decoded pairs make up the result for the payBack case.
            Map<String, String> callBackMap = new HashMap<>();
            callBackMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            callBackMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            callBackMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            CcbPayUtil.getInstance().onSendResultMsg(CcbPayUtil.getInstance().makeCallBack(callBackMap));
            finish();

        }

        @JavascriptInterface
        public void payDone(String result) {
            // The page's result string is logged and then stored verbatim as the fourth map entry,
            // next to two fixed pairs and one blank value.
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), StringDecoder.decrypt("") + result);
            Map<String, String> callBackMap = new HashMap<>();
            callBackMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            callBackMap.put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            callBackMap.put(StringDecoder.decrypt(""), "");
            callBackMap.put(StringDecoder.decrypt(""), result);
            CcbPayUtil.getInstance().onSendResultMsg(CcbPayUtil.getInstance().makeCallBack(callBackMap));
            finish();

        }

        @JavascriptInterface
        public void sdkCallBack(String obj) {
            // Only logs the page's payload; nothing is sent back and the activity stays open.
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), obj);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog that onPageStarted showed, so each load or redirect gets its
            // own show and dismiss.
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), url);
            CcbPayUtil.getInstance().dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            CcbSdkLogUtil.i(StringDecoder.decrypt("") + url);
            CcbPayUtil.getInstance().showLoadingDialog(CcbH5PayActivity.this);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The loading dialog is dismissed first, so it does not cover the alert that shows the
            // WebView's error description.
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), failingUrl);
            CcbPayUtil.getInstance().dismissLoading();
            new CCBAlertDialog(CcbH5PayActivity.this, description).showDialog();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CcbSdkLogUtil.i(StringDecoder.decrypt("") + url);
            // Only logs; the superclass returns null, so the WebView fetches every resource as
            // usual.
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), url);
            // A URL with either decoded prefix returns false and stays in the WebView. Any other
            // URL, for example one whose scheme matches neither prefix, is wrapped in an intent
            // with a decoded action. If no app can start it, an alert is shown instead. Both of
            // those paths return true, so the WebView itself never loads the URL.
            if (url.startsWith(StringDecoder.decrypt("")) || url.startsWith(StringDecoder.decrypt(""))) {
                CcbSdkLogUtil.i(StringDecoder.decrypt(""), url);
                return false;
            }
            CcbSdkLogUtil.i(StringDecoder.decrypt(""), url);
            String intentAction = StringDecoder.decrypt("");
            try {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(intentAction, uri);
                startActivity(intent);
            } catch (Exception e) {
                new CCBAlertDialog(CcbH5PayActivity.this, StringDecoder.decrypt(""))
                        .showDialog();
            }
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs the resume; no state is restored here.
        CcbSdkLogUtil.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }
}
