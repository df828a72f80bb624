/*
 * Shows the outcome of a scan. onCreate reads session values from PrefsHelper and the scan JSON
 * from the intent extras, then calls initWebView, which ends in handleScanResult. For one scan
 * type, handleScanResult hands off to FetchTask, which posts two fields with the token and reports
 * the reply through the handler. For other types it builds resultContent and loads a first page
 * into the X5WebView. The loading flag links that first load to a second URL built when the page
 * finishes, and useDefaultMode picks between two sets of URLs and prefixes throughout.
 */
package com.lanvelia.gwdx.plugins.zxing.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lanvelia.gwdx.MyApplication;
import com.lanvelia.gwdx.StringDecoder;
import com.lanvelia.gwdx.R;
import com.lanvelia.gwdx.strings.StringTable;
import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.utils.HttpUtil2;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.SystemUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ScannerResultActivity extends AppCompatActivity {

    private X5WebView webView;
    /**
     * Set just before the first page load and cleared at its first 100% progress, so the follow-up
     * URL is loaded once per scan and not again when that follow-up page itself finishes.
     */
    private boolean loading = false;

    private String jsonData;
    private String token;
    private String userName;
    private String scanType = "";
    /**
     * Built by handleScanResult as a mode-dependent prefix plus the scanned code; it stays empty
     * when no branch matches, and is then sent as an empty encoded value.
     */
    private String resultContent="";
    private String userId;

    /**
     * Overwritten in onCreate from SystemUtils.isDebuggable; this initializer only holds before
     * that call.
     */
    private boolean useDefaultMode = true;



    /**
     * Bound to the looper of the thread that builds the activity, so FetchTask can post from its
     * background thread while the toasts and navigation run here. what 1 shows the server text and
     * closes, 2 shows a fixed message and closes, and 3 starts a FetchTask.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1://成功
                    Toast.makeText(ScannerResultActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                case 2://失败
                    Toast.makeText(ScannerResultActivity.this, StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                case 3:
                    // Starting the task from a queued message defers it until after the current
                    // work, here onCreate, has returned.
                    new FetchTask().execute();
                    break;
            }
            super.handleMessage(msg);
        }
    };


    private void initWebView(){
        webView = findViewById(R.id.scanner_result_view);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is reported many times and can reach 100 more than once; the loading
                // check makes only the first completion after handleScanResult trigger the second
                // load.
                if (newProgress == 100 && loading) {
                    loading = false;
                    String version = null;
                    try {
                        // On lookup failure a decoded fallback string is sent in place of the
                        // version name.
                        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        version = StringDecoder.decrypt("");
                        e.printStackTrace();
                    }
                    LogUtils.debug(StringDecoder.decrypt(""), resultContent);
                    String base = StringDecoder.decrypt(useDefaultMode ? "" : "");
                    String url = StringDecoder.decrypt("") + base;
                    // The literals 1 and 0 are appended as fixed values, and each user-derived
                    // value goes through encodeParam so reserved characters cannot break the URL,
                    // e.g. a code "a b&c" becomes "a+b%26c".
                    url += StringDecoder.decrypt("")+ encodeParam(userName)+
                            StringDecoder.decrypt("")+encodeParam(token)+ StringDecoder.decrypt("")+encodeParam(resultContent)+StringDecoder.decrypt("")+1+StringDecoder.decrypt("")
                                    + encodeParam(userId)+StringDecoder.decrypt("")+
                            0+  StringDecoder.decrypt("")+encodeParam(version)+StringDecoder.decrypt("");
                    // The WebView is driven from the UI thread; if this callback already runs
                    // there, runOnUiThread loads immediately.
                    loadUrlOnUiThread(url);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        JsBridge jsb = new JsBridge();
        // The bridge is registered under the name its own toString returns, so page scripts reach
        // its methods through that global name.
        webView.addJavascriptInterface(jsb,jsb.toString());

        handleScanResult();
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding, so a missing
     * preference yields "null" in the URL and not an exception; UTF-8 is a required charset, so
     * the catch only rethrows in theory.
     */
    private static String encodeParam(String value){
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void loadUrlOnUiThread(final String url){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    class JsBridge {

        @JavascriptInterface
        public void showWechatShare(String shareInfo){
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return StringDecoder.decrypt("");
        }

    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(){
        try {
            // jsonData is null when the intent had no extras or lacked the key; a toast is shown
            // and no page is loaded.
            if (jsonData != null) {
                LogUtils.debug(StringDecoder.decrypt(""), jsonData);
                JSONObject scanData = new JSONObject(jsonData);
                // getString throws JSONException when the field is missing, which lands in the
                // catch below and shows the raw JSON in a long toast.
                String type = scanData.getString(StringDecoder.decrypt(""));
                // This type skips the web page and is resolved by FetchTask via message 3; loading
                // stays false, so no second URL is built.
                if (type.equals(StringDecoder.decrypt(""))) {

                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    handler.sendMessage(msg);

                } else {
                    String code = scanData.getString(StringDecoder.decrypt(""));
                    LogUtils.debug(StringDecoder.decrypt(""), code);
                    // Each recognised type gets its own prefix, chosen by useDefaultMode, in front
                    // of the code; the first matching branch wins.
                    if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = StringDecoder.decrypt(useDefaultMode? "":"")+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (type.equals(StringDecoder.decrypt(""))) {
                        resultContent = (useDefaultMode?StringDecoder.decrypt(""):StringDecoder.decrypt(""))+code;
                    }else if (!type.equals(StringDecoder.decrypt(""))) {
                        // one further type is accepted silently; any other is reported
                        Toast.makeText(this,StringDecoder.decrypt(""),Toast.LENGTH_SHORT).show();
                    }
                    // Picks one of four StringTable URLs: by mode first, then by whether scanType
                    // equals the decoded comparison value.
                    String url = useDefaultMode
                            ? (scanType.equals(StringDecoder.decrypt("")) ? StringTable.defaultScanTypeUrl : StringTable.defaultUrl)
                            : (scanType.equals(StringDecoder.decrypt("")) ? StringTable.altScanTypeUrl : StringTable.altUrl);
                    LogUtils.debug(StringDecoder.decrypt(""), resultContent);
                    // Set before loadUrl so the progress callback, which can fire as soon as
                    // loading starts, already sees it.
                    loading = true;
                    webView.loadUrl(url);

                }
            }else{
                Toast.makeText(this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException e){
            Toast.makeText(this,StringDecoder.decrypt("")+ jsonData,Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Called by the handler after each FetchTask result to leave this screen.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_result);
        // Must run before initWebView, since handleScanResult and the progress callback read this
        // flag.
        useDefaultMode = SystemUtils.isDebuggable(this);
        token = PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        userName = PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        userId = PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        PrefsHelper.getInstance(MyApplication.getAppContext()).getString(StringDecoder.decrypt(""));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Missing extras leave jsonData null, which handleScanResult reports with a toast.
        jsonData = bundle != null? bundle.getString(StringDecoder.decrypt("")): null;
        // Runs last because it needs the session values and jsonData read above.
        initWebView();
    }

    class FetchTask extends AsyncTask<String, Void, Object> {

        @Override
        protected Object doInBackground(String... params) {
            try {
                // jsonData is parsed once per field; a missing field, network failure or malformed
                // reply falls into the catch and posts message 2.
                String info1 = new JSONObject(jsonData).getString(StringDecoder.decrypt(""));
                String info2 = new JSONObject(jsonData).getString(StringDecoder.decrypt(""));
                String url = StringDecoder.decrypt(useDefaultMode ? "" : "");
                JSONObject jsonParam = new JSONObject();
                jsonParam.put(StringDecoder.decrypt(""), info1);
                jsonParam.put(StringDecoder.decrypt(""), info2);
                // The two fields go as a JSON body along with the token; a null result is treated
                // as failure.
                String result = HttpUtil2.postWithHeader(jsonParam.toString(), url, true, token);
                if(result!=null){
                    JSONObject reply = new JSONObject(result);
                    // The reply carries a nested object stored as a string, so it is parsed again,
                    // and the chosen value is turned to text whatever its JSON type.
                    JSONObject replyData = new JSONObject(reply.getString(StringDecoder.decrypt("")));
                    String resultText = replyData.get(StringDecoder.decrypt("")).toString();
                    Message msg = handler.obtainMessage();
                    msg.obj = resultText;
                    msg.what = 1;
                    handler.sendMessage(msg);
                }else {
                    Message msg = handler.obtainMessage();
                    msg.what = 2;
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }
            return null;
        }
    }

}
