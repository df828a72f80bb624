/*
 * Shows a web page in an X5WebView under a screen with a colored status bar, a back row and a
 * title view. initWebView picks the start URL from two intent extras and from whether the app is
 * debuggable, loads it, and then, when that first load reports 100% progress, loads one further
 * fixed URL. Page titles are mirrored into titleView: blanked when they are empty or match
 * SystemUtils.containsKeyword, and shortened when long. A WebAppInterface backed by
 * WebActions.MessageHandler is exposed to page scripts.
 */
package com.lanvelia.gwdx;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.utils.SystemUtils;
import com.lanvelia.gwdx.utils.WebActions;
import com.lanvelia.gwdx.utils.WebAppInterface;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class RetrievePw extends AppCompatActivity {
    // 组件
    X5WebView webView;
    LinearLayout backLayout;
    TextView titleView;
    // 标记
    private boolean loadingPage = false;

    /**
     * WebView初始化
     */
    private void initWebView() {
        webView = findViewById(R.id.xwv_view);
        boolean isDebuggable = SystemUtils.isDebuggable(this);
        // type is always dereferenced below, so it must be present; userType is dereferenced
        // whenever type does not match.
        String type = getIntent().getStringExtra(StringDecoder.decrypt(""));
        String userType = getIntent().getStringExtra(StringDecoder.decrypt(""));
        String url;
        // A matching type picks between two addresses by debuggability; otherwise debug builds use
        // one fixed address and release builds pick by userType.
        if (type.equals(StringDecoder.decrypt(""))) {
            url = isDebuggable ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
        } else {
            if (isDebuggable) {
                userType.equals(StringDecoder.decrypt(""));
                url = StringDecoder.decrypt("");
            } else {
                url = userType.equals(StringDecoder.decrypt("")) ? StringDecoder.decrypt("") : StringDecoder.decrypt("");
            }
        }
        // Set before loadUrl so the first progress callback for this page already sees it.
        loadingPage = true;
        webView.loadUrl(url);
        webView.setWebViewClient(new X5WebView.PageClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                String title = webView.getTitle();
                boolean isContainsKeyword = SystemUtils.containsKeyword(title);
                // Title rule, traced: an empty title or one containing a keyword is blanked; a
                // 15-character title becomes its first 10 characters plus a decoded suffix; a
                // non-keyword title of 12 characters or fewer is shown as is.
                if (isContainsKeyword || TextUtils.isEmpty(title) || title.length() > 12) {
                    if (isContainsKeyword || TextUtils.isEmpty(title) || title.length() <= 12) {
                        titleView.setText("");
                    } else {
                        title = title.substring(0, 10) + StringDecoder.decrypt("");
                        titleView.setText(title);
                    }
                } else {
                    titleView.setText(title);
                }
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        webView.setWebChromeClient(new X5WebView.ProgressClient() {
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback
                    customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // The alert is confirmed at once and true marks it handled, so page scripts
                // continue without any dialog being shown.
                jsResult.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // 第一次加载已加载完毕, 并且是加载网页面
                if (newProgress == 100 && loadingPage) {
                    loadingPage = false;
                    // The follow-up load goes through loadUrlOnUiThread, which runs on the UI
                    // thread and skips loading once webView has been cleared.
                    String targetUrl = StringDecoder.decrypt("");
                    loadUrlOnUiThread(targetUrl);
                }
                super.onProgressChanged(webView, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true claims the file-chooser request; valueCallback is never invoked
                // here, so no picker opens.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Same title rule as in onPageStarted, written with an early return: the blank
                // case returns, the long case falls through with the shortened title.
                String title = webView.getTitle();
                boolean isContainsKeyword = SystemUtils.containsKeyword(title);
                if (isContainsKeyword || TextUtils.isEmpty(title) || title.length() > 12) {
                    if (isContainsKeyword || TextUtils.isEmpty(title) || title.length() <= 12) {
                        titleView.setText("");
                        return;
                    }
                    title = title.substring(0, 10) + StringDecoder.decrypt("");
                }
                titleView.setText(title);
            }
        });
        // 注入
        WebActions.MessageHandler handler = new WebActions.MessageHandler(this);
        WebAppInterface contract = new WebAppInterface(this, handler);
        // The interface is registered under contract.toString(), so that string is the name page
        // scripts use to reach it.
        webView.addJavascriptInterface(contract, contract.toString());
    }

    /**
     * 设置状态栏显示样式
     */
    private void setLightStatusBar(boolean light) {
        // Replaces all system UI flags on the decor view with the one chosen; false leaves the
        // light flag off, giving light status bar icons, true gives dark icons.
        int flags = light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * UI线程执行Url加载
     */
    private void loadUrlOnUiThread(String url) {
        // runOnUiThread runs the lambda immediately when already on the UI thread and posts it
        // otherwise; the null check covers a load arriving after onDestroy.
        this.runOnUiThread(
                () -> {
                    if (null != webView) {
                        webView.loadUrl(url);
                    }
                }
        );
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor(int color) {
        // Below Lollipop (API 21) the window keeps its default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 及以上版本
            Window window = this.getWindow();
            // Translucent status must be cleared and system bar background drawing enabled,
            // otherwise the color set next is not drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏样式 和 状态栏颜色
        setLightStatusBar(false);
        int color = getResources().getColor(R.color.top_layout_color_green);
        setStatusBarColor(color);
        setContentView(R.layout.activity_getback_pw);
        // 返回页面
        backLayout = findViewById(R.id.back_ll);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 标题
        titleView = findViewById(R.id.textView);
        // 初始化WebView
        initWebView();
    }

    @Override
    protected void onDestroy() {
        // Destroying and nulling webView makes any later loadUrlOnUiThread call skip the load.
        if (null != webView) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
