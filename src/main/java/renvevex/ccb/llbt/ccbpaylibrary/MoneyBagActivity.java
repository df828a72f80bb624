/*
 * Shows a payment page in a WebView by posting form data built from intent extras to a URL that is
 * also passed in the intent. onCreate reads the URL and views and then calls initview, which
 * configures the WebView, starts the POST and installs the navigation client. JavaScript alerts
 * become modal native dialogs, and a progress bar follows the page load. Link schemes are
 * intercepted so the page can go back in its history or close the activity.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lanvelia.gwdx.StringDecoder;

public class MoneyBagActivity extends AppCompatActivity {
    /**
     * Starts empty and is replaced in onCreate before initview posts to it.
     */
    private String url = "";
    private WebView myWebView;
    private String Tprt_Mode;
    private String Tprt_Parm;
    private String Bsn_Data;
    private ProgressBar progressBar;

    /**
     * Needs myWebView and progressBar to be set already, so onCreate must call it only after
     * findViewById.
     */
    private void initview(){
        WebSettings ws = myWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(false);
        ws.setSavePassword(false);
        ws.setDomStorageEnabled(true);
        // Turns caching off, so each load of the payment page is fetched again from the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The JavaScript alert stays blocked until result.confirm() runs in the OK
                // handler.
                AlertDialog.Builder builder = new AlertDialog.Builder(MoneyBagActivity.this);
                builder.setTitle(StringDecoder.decrypt(""));
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                // The dialog cannot be dismissed by back or outside taps, so OK is the only way to
                // release the waiting script.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it and sets its level, so a
                // reload that starts over makes it visible again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // The three payment values come from intent extras and stay null if the caller omitted
        // them; concatenation then writes the text "null" into the body.
        Tprt_Mode = getIntent().getStringExtra(StringDecoder.decrypt(""));
        Tprt_Parm = getIntent().getStringExtra(StringDecoder.decrypt(""));
        Bsn_Data = getIntent().getStringExtra(StringDecoder.decrypt(""));
        // Builds the request body by placing a decoded prefix before each value, giving a
        // form-style key and value string.
        String bagData = StringDecoder.decrypt("") + Tprt_Mode + StringDecoder.decrypt("") + Tprt_Parm + StringDecoder.decrypt("") + Bsn_Data;
        // Each match of the decoded search text in the assembled body is replaced before it is
        // encoded to bytes.
        String formattedData = bagData.replace(StringDecoder.decrypt(""),StringDecoder.decrypt("") );
        try {
            // The payment data is posted but not logged, as it carries the transaction parameters
            myWebView.postUrl(url, formattedData.getBytes(StringDecoder.decrypt("")));

        } catch (Exception e) {
            // A failure to encode or post is only printed, so the activity stays open with an
            // empty page.
            e.printStackTrace();
        }

        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Certificate errors cancel the load, so a page with a bad certificate is never
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
                // Three decoded schemes are checked in order, and any other scheme returns false
                // so the WebView loads it normally.
                Uri uri = Uri.parse(urlStr);

                if (uri.getScheme().equals(StringDecoder.decrypt(""))) {
                    // Links with this scheme are swallowed and nothing is loaded.
                    return true;
                } else if (uri.getScheme().equals(StringDecoder.decrypt(""))) {
                    // Goes back one page when history exists, and otherwise closes the activity.
                    if(myWebView.canGoBack()){
                        myWebView.goBack();
                    }else{
                        finish();
                    }
                    return true;
                } else if (uri.getScheme().equals(StringDecoder.decrypt(""))) {
                    // Closes the activity but still returns false, so the WebView may begin
                    // loading the link while the activity finishes.
                    finish();
                }

                return false;
            }

        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.govpay_activity_money_bag);
        myWebView = (WebView) findViewById(R.id.my_Webview1);
        // The target URL comes from an intent extra, and initview posts to it.
        url = getIntent().getStringExtra(StringDecoder.decrypt(""));
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        initview();
    }

}
