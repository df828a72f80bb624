/*
 * Hosts a WebView that opens a payment page, either by a plain GET or by POSTing form fields taken
 * from the launching Intent, and turns navigations to custom URL schemes into native actions. When
 * the page navigates to the pay scheme, the URL is cut into `params` (and sometimes
 * `appletsParams`), and pay() uses `selectpay` to start one platform SDK; that SDK's listener
 * reports back to the page through getResult(). Other schemes look up a status in billStatue, hand
 * it to returnResult() and close the activity, or reload the start page. Fields written in
 * onCreate and shouldOverrideUrlLoading are read later by the pay methods and listeners, so
 * onCreate builds both listeners before initViewWebView starts loading.
 */
package renvevex.ccb.llbt.ccbpaylibrary;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import renvevex.ccb.llbt.ccbpaylibrary.linstener.PayAppletsResultLinstener;
import renvevex.ccb.llbt.ccbpaylibrary.utils.CcbPaySdkDialog;
import renvevex.ccb.llbt.ccbpaylibrary.utils.DragFloatActionButton;
import renvevex.ccb.llbt.ccbpaylibrary.utils.ErrorBody;
import renvevex.ccb.llbt.ccbpaylibrary.utils.PayDataCenter;
import renvevex.ccb.llbt.ccbpaylibrary.utils.PayResultCallback;

import com.ccb.ccbnetpay.platform.CCBWXPayAPI;
import com.ccb.ccbnetpay.platform.CcbPayAliPlatform;
import com.ccb.ccbnetpay.platform.CcbPayPlatform;
import com.ccb.ccbnetpay.platform.CcbPayUnionPlatform;
import com.ccb.ccbnetpay.platform.CcbPayWechatPlatform;
import com.ccb.ccbnetpay.platform.Platform;
import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener;
import com.garvenia.ccbsharedpursesdk.pay.CcbSharedPursePay;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDKWebViewActivity extends AppCompatActivity {
    private WebView myWebView;
    /**
     * Static, so one callback is shared by every instance and stays set after the activity
     * finishes; setListener must run before a result is reported for it to be notified.
     */
    private static PayResultCallback mcallback;
    private String sdkurl = "";//sdk地址
    private ProgressBar progressBar;
    /**
     * Platform serial number read from the pay URL's query and also copied into PayDataCenter.
     */
    private String Py_Ordr_No;
    private DragFloatActionButton dragFloatActionButton;
    private String selectpay; //支付方式
    /**
     * Last order status code read from a return-scheme URL; it is null until such a URL arrives,
     * and while null every lookup in billStatue uses a decoded default key instead.
     */
    private String ordrStcd;//订单状态
    /**
     * Payload cut out of the pay URL in shouldOverrideUrlLoading; every platform builder started
     * by pay() receives it unchanged.
     */
    private String params;
    private String appletsParams;
    /**
     * strflag is the substring that onCreate looks for in sdkurl to set isCheckdesk.
     */
    private String pyOrdrNo,ordrEnqrFcnCd, cmdtyOrdrNo,MAC,Tprt_Mode,Tprt_Parm,Bsn_Data,back_Url,strflag= StringDecoder.decrypt(""),IttParty_Sys_Id;
    private String versionflag;
    private CcbPaySdkDialog myDialog;
    private String WeChatApplets;
    private boolean isCheckdesk = false;
    private LinearLayout ccb_ll_main;
    private String userName_id= StringDecoder.decrypt("") ,userName_id_debug= StringDecoder.decrypt("") ,path_url= StringDecoder.decrypt("");
    private CcbPayResultListener moneyBagListener;
    private com.ccb.ccbnetpay.message.CcbPayResultListener listener;
    /**
     * 装订单状态的map
     */
    public static Map<String, String> billStatue = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
            put( StringDecoder.decrypt(""),  StringDecoder.decrypt(""));
        }
    };

    /**
     * Configures the WebView, installs the chrome client, and picks how the first page is fetched
     * from versionflag: a POST of Intent fields for two flag values, otherwise a GET of sdkurl.
     * The WebViewClient that handles the custom schemes is installed at the end. Call it only
     * after onCreate has set myWebView, progressBar, sdkurl and versionflag.
     */
    private void initViewWebView() {
        WebSettings webSettings = myWebView.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript，否则JavaScript不起作用
        webSettings.setJavaScriptEnabled( true );
        webSettings.setAllowFileAccess( false );  //不允许访问文件
        webSettings.setSavePassword(false);

        webSettings.setDomStorageEnabled(true);
        // No cache, so each open of the activity fetches the payment page again.
        webSettings.setCacheMode( WebSettings.LOAD_NO_CACHE );// 不使用缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically( true ); //支持通过JS打开新窗口
        // Page script can call JsInteration.getKboard under a decoded name; that call comes back
        // into the page through getKboardKey.
        myWebView.addJavascriptInterface( new JsInteration(),  StringDecoder.decrypt(""));

        myWebView.setWebChromeClient( new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder( SDKWebViewActivity.this );

                builder.setTitle( StringDecoder.decrypt("") ).setMessage( message )
                        .setPositiveButton( android.R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        result.confirm();
                                    }
                                } );
                // 点击对话框外面,对话框不消失
                builder.setCancelable( false );
                builder.create().show();
                return true;
            }

            @Override
            //设置加载进度
            public void onProgressChanged(WebView view, int newProgress) {
                // Only an exact 100 hides the bar; any lower value shows it again and updates it,
                // so a later load brings the bar back.
                if (newProgress == 100) {

                    progressBar.setVisibility( View.GONE );//加载完网页进度条消失
                } else {

                    progressBar.setVisibility( View.VISIBLE );//开始加载网页时显示进度条
                    progressBar.setProgress( newProgress );
                }
                super.onProgressChanged(view, newProgress);
            }

        } );
        //统一传参处理

        if(!TextUtils.isEmpty( versionflag )) {
            // First flag value: five Intent extras are read and joined into a form body. A
            // non-empty IttParty_Sys_Id adds a fourth field; an empty or null one leaves a
            // three-field body.
            if (versionflag.equals( StringDecoder.decrypt("") )) {
                Tprt_Mode = getIntent().getStringExtra( StringDecoder.decrypt("") );
                Tprt_Parm = getIntent().getStringExtra( StringDecoder.decrypt("") );
                Bsn_Data = getIntent().getStringExtra( StringDecoder.decrypt("") );
                back_Url = getIntent().getStringExtra( StringDecoder.decrypt("") );
                IttParty_Sys_Id = getIntent().getStringExtra( StringDecoder.decrypt("") );
                String postData;
                if(TextUtils.isEmpty( IttParty_Sys_Id )) {
                     postData =  StringDecoder.decrypt("") + Tprt_Mode + StringDecoder.decrypt("") + Tprt_Parm + StringDecoder.decrypt("") + Bsn_Data;
                }else {
                     postData =  StringDecoder.decrypt("") + Tprt_Mode + StringDecoder.decrypt("") + Tprt_Parm + StringDecoder.decrypt("") + Bsn_Data + StringDecoder.decrypt("") + IttParty_Sys_Id;
                }
                // replace swaps every occurrence of one decoded substring for another across the
                // whole joined body, inside the field values as well as between them.
                String parms = postData.replace( StringDecoder.decrypt(""),  StringDecoder.decrypt("") );

                try {
                    myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                    if (!TextUtils.isEmpty( sdkurl )) {
                        if (sdkurl != null) {
                            myWebView.postUrl( sdkurl, parms.getBytes( StringDecoder.decrypt("") ) );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else
                if( StringDecoder.decrypt("").equals( versionflag ))
            {
                // Second flag value: four order fields plus back_Url are read; back_Url here
                // replaces the value onCreate already stored, and it is the base that
                // onSDKExecutor later loads.
                cmdtyOrdrNo = getIntent().getStringExtra( StringDecoder.decrypt("") );
                pyOrdrNo = getIntent().getStringExtra( StringDecoder.decrypt("") );
                ordrEnqrFcnCd = getIntent().getStringExtra( StringDecoder.decrypt("") );
                back_Url = getIntent().getStringExtra( StringDecoder.decrypt("") );
                MAC = getIntent().getStringExtra( StringDecoder.decrypt("") );
                String postData =  StringDecoder.decrypt("") + cmdtyOrdrNo+StringDecoder.decrypt("")+pyOrdrNo+StringDecoder.decrypt("")+ordrEnqrFcnCd+StringDecoder.decrypt("")+MAC;
                String parms = postData.replace( StringDecoder.decrypt(""),  StringDecoder.decrypt("") );

                try {
                    myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                    if (!TextUtils.isEmpty( sdkurl )) {
                        if (sdkurl != null) {
                            myWebView.postUrl( sdkurl, parms.getBytes( StringDecoder.decrypt("") ) );
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else
                {
                    // Any other non-empty flag value falls back to a plain GET of sdkurl.
                    myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                    if (!TextUtils.isEmpty( sdkurl )) {
                        if (sdkurl != null) {
                            myWebView.loadUrl( sdkurl );
                        }
                    }
                }
        }else
        {

            //只有sdkurl时处理
            myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
            if (!TextUtils.isEmpty( sdkurl )) {
                if (sdkurl != null) {
                    myWebView.loadUrl( sdkurl );
                }
            }
        }

        //监听返回地址
        myWebView.setWebViewClient( new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished( view, url );
                 // After every page finishes loading, isMobilenew runs a decoded script call in
                 // that page.
                 isMobilenew( StringDecoder.decrypt("") );

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a bad certificate is
                // never shown.
                handler.cancel();//证书错误时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (uri.getScheme().equals( StringDecoder.decrypt("") )) {// 支付类型
                    if (uri.getAuthority().equals( StringDecoder.decrypt("") )) {
                        // body runs from just after the first occurrence of one decoded delimiter
                        // to just before the last occurrence of another; the +1 skips the
                        // delimiter itself. If the first is missing, indexOf returns -1 and the
                        // cut starts at index 0. substring throws StringIndexOutOfBoundsException
                        // when the end falls before the start.
                        String body = url.substring(url.indexOf( StringDecoder.decrypt("") ) + 1, url.lastIndexOf( StringDecoder.decrypt("") ));
                        Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("") + body );
                        if( body.contains(  StringDecoder.decrypt("") ) ) {
                            // params is cut between two decoded markers when the body contains a
                            // decoded marker, and otherwise ends at the last double quote in the
                            // body.
                            params = body.substring( body.indexOf( StringDecoder.decrypt("") ) + 1, body.lastIndexOf( StringDecoder.decrypt("") ) );
                        }else
                            {
                                params = body.substring( body.indexOf( StringDecoder.decrypt("") ) + 1, body.lastIndexOf( '\"' ) );
                            }
                         if(params.contains( StringDecoder.decrypt("") ))
                         {
                             // substring(17) drops the first 17 characters, and the rest becomes
                             // the mini program query; a 20-character params leaves 3 characters,
                             // while one shorter than 17 throws.
                             appletsParams = params.substring( 17 );
                            Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("") + appletsParams );
                         }else
                             {
                                 Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("") );
                             }

                        // appletsParams is not reset for each URL, so a pay URL without the marker
                        // still logs and reuses the value from an earlier one.
                        Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("")+appletsParams );
                        selectpay = uri.getQueryParameter( StringDecoder.decrypt("") );//支付方式
                        Py_Ordr_No = uri.getQueryParameter( StringDecoder.decrypt("") );//平台流水号记录到数据中心
                        // Stored in the PayDataCenter singleton so code outside this activity can
                        // read the serial number.
                        PayDataCenter.getInstance().setPy_Ordr_No( Py_Ordr_No );
                        // pay() reads the selectpay and params fields set just above, so it must
                        // run after them.
                        pay();
                    }
                    // Every URL with the pay scheme is reported as handled, even when its
                    // authority does not match, so the WebView never loads it.
                    return true;
                } else if (uri.getScheme().equals( StringDecoder.decrypt("") )) {
                    // Second scheme: the activity goes back in the WebView history while it can,
                    // and only reports the status and finishes once the history is empty.
                    ordrStcd = uri.getQueryParameter( StringDecoder.decrypt("") );
                    if (myWebView.canGoBack()) {
                        myWebView.goBack();
                    }
                    else {
                        if (ordrStcd == null) {
                            returnResult( billStatue.get( StringDecoder.decrypt("" )) );
                        } else {
                            returnResult( billStatue.get( ordrStcd ) );
                        }
                        finish();
                    }

                    return true;
                } else if (uri.getScheme().equals( StringDecoder.decrypt("") )) {
                    ordrStcd = uri.getQueryParameter( StringDecoder.decrypt("") );
                    if (ordrStcd == null) {
                        returnResult( billStatue.get( StringDecoder.decrypt("") ) );
                    } else {
                        returnResult( billStatue.get( ordrStcd ) );
                    }
                    myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                    finish();
                    return true;
                } else if (uri.getScheme().equals( StringDecoder.decrypt("") )) {
                    if (TextUtils.isEmpty(versionflag)) {
                        myWebView.loadUrl(getIntent().getStringExtra( StringDecoder.decrypt("") ));
                    } else if (versionflag.equals( StringDecoder.decrypt("") )) {
                        Tprt_Mode = getIntent().getStringExtra( StringDecoder.decrypt("") );
                        Tprt_Parm = getIntent().getStringExtra( StringDecoder.decrypt("") );
                        Bsn_Data = getIntent().getStringExtra( StringDecoder.decrypt("") );
                        IttParty_Sys_Id = getIntent().getStringExtra( StringDecoder.decrypt("") );
                        String postData;
                        if(TextUtils.isEmpty( IttParty_Sys_Id )) {
                             postData =  StringDecoder.decrypt("") + Tprt_Mode + StringDecoder.decrypt("") + Tprt_Parm + StringDecoder.decrypt("") + Bsn_Data;
                        }else {
                             postData =  StringDecoder.decrypt("") + Tprt_Mode + StringDecoder.decrypt("") + Tprt_Parm + StringDecoder.decrypt("") + Bsn_Data + StringDecoder.decrypt("") + IttParty_Sys_Id;
                        }
                        Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("")+ postData );
                        String parms = postData.replace(  StringDecoder.decrypt("") ,  StringDecoder.decrypt(""));
                        try {
                            myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                            myWebView.postUrl( getIntent().getStringExtra( StringDecoder.decrypt("") ), parms.getBytes(  StringDecoder.decrypt("")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                        myWebView.loadUrl(url);
                    }
                }

                // Any URL not handled above gets the default result, which lets the WebView go on
                // with the navigation itself.
                return super.shouldOverrideUrlLoading( view, url );
            }
        } );

    }

    /**
     * Starts the SDK whose decoded constant ends with selectpay; branches are tried in order and
     * the first match wins, and no match does nothing. The test runs constant.endsWith(selectpay),
     * so an empty selectpay matches the first branch and a null one throws NullPointerException.
     */
    private void pay() {
        if (StringDecoder.decrypt("").endsWith(selectpay)) {
            payAppOrH5();
        } else if ( StringDecoder.decrypt("").endsWith(selectpay)) {
            payUnion();
        } else if ( StringDecoder.decrypt("").endsWith(selectpay)) {
            payAli();
        } else if ( StringDecoder.decrypt("").endsWith(selectpay)) {
            payWeChat();
        }
        else if ( StringDecoder.decrypt("").endsWith(selectpay)) {
            payMoneyBag();
        }
        else if( StringDecoder.decrypt("").endsWith(selectpay))
        {
            payWeChatApplets();
        }
    }

    /**
     * Opens a WeChat mini program. It uses the app id held by the CCBWXPayAPI singleton, targets
     * userName_id in its release build, and sets the path to a decoded prefix followed by
     * appletsParams. The mini program's result only reaches the PayAppletsManager listener set in
     * onCreate, which logs it.
     */
    private void payWeChatApplets() {

        IWXAPI api = WXAPIFactory.createWXAPI(this,CCBWXPayAPI.getInstance().getAppId());
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName_id; // 填小程序原始id
        req.path =  StringDecoder.decrypt("") +appletsParams;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("") + req.path );
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开  开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * Stores into the static field, so the callback applies to every later instance until it is
     * replaced.
     */
    public static void setListener(PayResultCallback callback) {
         mcallback = callback;
    }

    //使JS生效
    public class JsInteration {
        @JavascriptInterface
        public void getKboard() {
            getKboardKey(  StringDecoder.decrypt("") );
        }
    }
    public class MyJavaScriptInterface {
        @JavascriptInterface
        public void onSDKExecutor(String param) {

            if (!TextUtils.isEmpty( back_Url )) {
                myWebView.post( new Runnable() {
                    public void run() {

                        String backUrl = back_Url + StringDecoder.decrypt( "" ) + param;
                        myWebView.loadUrl( backUrl );
                    }
                } );
            }
        }
    }
    //利用WebView直接调用JS方法
    public void getKboardKey(final String type) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl( StringDecoder.decrypt( "" )+ type +StringDecoder.decrypt( "" ) );
                }
            });

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    String call =  StringDecoder.decrypt( "" )+ type +StringDecoder.decrypt( "" ) ;

                    myWebView.evaluateJavascript( call , new ValueCallback< String >( ) {
                        @Override
                        public void onReceiveValue(String s) {
                            // s 为JS 函数的返回值，没有返回值为null
                            Log.e( StringDecoder.decrypt(""), s );
                        }
                    } );
                }
            } );
        }
    }
    /**
     * Passes errCode to a decoded script function in the page. Only the API 18 and below branch is
     * posted; the API 19 and up branch calls evaluateJavascript directly, so callers must already
     * be on the WebView's thread.
     */
    public void getResult(final String errCode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.addJavascriptInterface( new MyJavaScriptInterface(),  StringDecoder.decrypt("") );
                    Log.i( StringDecoder.decrypt(""), StringDecoder.decrypt("") );
                    myWebView.loadUrl( StringDecoder.decrypt( "" ) + errCode + StringDecoder.decrypt( "" ) );
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.evaluateJavascript(  StringDecoder.decrypt( "") + errCode + StringDecoder.decrypt( "" ), new ValueCallback< String >() {
                @Override
                public void onReceiveValue(String s) {
                }
            });

        }
    }
    /**
     * Same two-path script call as getResult, with the same precondition; onPageFinished calls it
     * on the UI thread.
     */
    public void isMobilenew(final String errCode) {
        String loadUrl = StringDecoder.decrypt( "" ) + errCode + StringDecoder.decrypt( "" );
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            myWebView.post(new Runnable() {
                @Override
                public void run() {
                    myWebView.loadUrl(loadUrl);
                }
            });

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            myWebView.evaluateJavascript(loadUrl, new ValueCallback< String >() {
                @Override
                public void onReceiveValue(String value) {
                    //此处为 js 返回的结果

                }
            });
        }
    }
    /**
     * Puts errCode into the activity result under a decoded key with RESULT_OK, then notifies the
     * ListenerUtil listener and the static mcallback, each only when set. errCode may be null when
     * billStatue has no entry. Every caller here finishes the activity afterwards, and setResult
     * has to come first for the launching activity to receive the Intent.
     */
    public void returnResult(String errCode) {
        Intent intent = new Intent(  );
        intent.putExtra(  StringDecoder.decrypt(""), errCode );
        setResult(  RESULT_OK, intent );
        if (( ListenerUtil.getInstance().getListener() ) != null) {
             ListenerUtil.getInstance().getListener().payResultCallBack( errCode );
        }
        if (mcallback != null) {
            mcallback.getSDKResult(errCode);
        }
    }

    @Override
    @SuppressLint({"RestrictedApi", "WrongViewCast"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.govpay_activity_sdkweb_view );

        ccb_ll_main = (LinearLayout) findViewById( R.id.ccb_ll_main);
        myWebView = (WebView) findViewById( R.id.my_Webview1 );
        dragFloatActionButton = (DragFloatActionButton) findViewById( R.id.btn );
        // Alpha 0 makes the floating button's background invisible while it still takes clicks.
        dragFloatActionButton.getBackground().setAlpha( 0 );
        // The floating button reports the current status, or the default key's status while
        // ordrStcd is null, and then closes the activity.
        dragFloatActionButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ordrStcd == null) {
                    returnResult( billStatue.get( StringDecoder.decrypt( "" ) ) );
                } else {
                    returnResult( billStatue.get( ordrStcd ) );
                }

                finish();

            }
        } );
        sdkurl = getIntent().getStringExtra( StringDecoder.decrypt( "" ) );
        back_Url = getIntent().getStringExtra( StringDecoder.decrypt( "" ) );
        // A true value, which is also the default when the extra is missing, makes the floating
        // button visible.
        boolean isHide = getIntent().getBooleanExtra(  StringDecoder.decrypt("") ,true);
        dragFloatActionButton.setVisibility(isHide?View.VISIBLE:View.GONE);
        // Must be read before initViewWebView, which picks GET or POST from it.
        versionflag = getIntent().getStringExtra( StringDecoder.decrypt( "" ) );
        if (!TextUtils.isEmpty( sdkurl )) {
            if (sdkurl != null) {
                if (sdkurl.contains( strflag )) {
                    isCheckdesk = true;
                } else {
                    isCheckdesk = false;
                }
            }
        }

        progressBar = (ProgressBar) findViewById( R.id.progressBar );

        //钱包支付监听
        moneyBagListener = new CcbPayResultListener() {
            @Override
            public void sendMessage(String message) {
                Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("")+message );
                try {
                    JSONObject jsonObject = new JSONObject( message );
                    if (!jsonObject.get( StringDecoder.decrypt( "" ) ).toString().isEmpty()
                            && !jsonObject.get(  StringDecoder.decrypt("") ).equals(  StringDecoder.decrypt("") )
                            && !jsonObject.get(  StringDecoder.decrypt("") ).equals(  StringDecoder.decrypt("") )) {
                        if (jsonObject.get( StringDecoder.decrypt( "" ) ).equals( StringDecoder.decrypt( "" ) )) {
                            getResult( StringDecoder.decrypt( "" ) );
                        } else {
                            jsonObject.get( StringDecoder.decrypt( "" ) ).equals( StringDecoder.decrypt( "" ) );
                            getResult( StringDecoder.decrypt( "" ) );
                        }
                    } else {
                        getResult( StringDecoder.decrypt( "" ) );
                    }
                } catch (Exception e) {
                    Log.i( "", StringDecoder.decrypt("").toString() + e.toString() );
                    getResult(  StringDecoder.decrypt("") );
                }
            }
        };

        //轻量版支付回调
        listener = new com.ccb.ccbnetpay.message.CcbPayResultListener() {
            @Override
            public void onFailed(String s) {
                getResult(  StringDecoder.decrypt("") );
                if(! StringDecoder.decrypt("").endsWith( s ))
                {
                    getResult(  StringDecoder.decrypt("") );
                }
            }

            @Override
            public void onSuccess(final Map< String, String > map) {
                Log.i( StringDecoder.decrypt( "" ), StringDecoder.decrypt( "" ) + map );
                for (Map.Entry< String, String > entry : map.entrySet()) {
                    Log.i( StringDecoder.decrypt( "" ), StringDecoder.decrypt( "" ) + entry.getKey() + StringDecoder.decrypt( "" ) + entry.getValue() );
                }
                if (map.size()!=0) {
                    if ( StringDecoder.decrypt("").endsWith( selectpay ) ) {
                        boolean containsKey = map.containsKey(  StringDecoder.decrypt("") );
                        boolean containsKey1 = map.containsKey(  StringDecoder.decrypt("") );
                        if (map.containsKey( StringDecoder.decrypt( "" ) )) {
                             getResult( map.get( StringDecoder.decrypt( "" ) ) );
                        } else
                        if (containsKey) {
                            ErrorBody error = new ErrorBody();
                            error.setErrCode( map.get(  StringDecoder.decrypt("") ).toString() );
                            error.setTraceId( "" );
                            showHttpDialog( SDKWebViewActivity.this
                                        ,  StringDecoder.decrypt("")
                                        ,  map.get( StringDecoder.decrypt( "" ) ).toString()
                                        ,  "" );
                        } else if (containsKey1) {
                            ErrorBody error = new ErrorBody();
                            error.setErrCode( map.get(  StringDecoder.decrypt("") ).toString() );
                            error.setTraceId( "" );
                            showHttpDialog( SDKWebViewActivity.this, StringDecoder.decrypt( "" ), map.get( StringDecoder.decrypt( "" ) ).toString(), "" );
                        } else {
                            getResult(  StringDecoder.decrypt("") );
                        }
                    } else {

                        if (!TextUtils.isEmpty( map.get( StringDecoder.decrypt( "" ) ) )) {
                             getResult( map.get( StringDecoder.decrypt( "" ) ) );
                        } else {
                             getResult(  StringDecoder.decrypt("") );
                        }
                    }
                } else {
                     getResult(  StringDecoder.decrypt("") );
                }
            }
        };



        //处理小程序支付状态
        PayAppletsManager.getInstance().setListener(new PayAppletsResultLinstener() {
            @Override
            public void payWeChatAppletsResult(String s) {
                Log.i( StringDecoder.decrypt(""),StringDecoder.decrypt("")+s );

            }
        });
        // Runs last because it needs the views, sdkurl, versionflag and both pay listeners already
        // in place.
        initViewWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy() is called, and the field is
        // cleared afterwards.
        ViewParent parent = myWebView.getParent();
        if (parent != null) {
            ( (ViewGroup) parent ).removeView( myWebView );
        }
        myWebView.stopLoading();
        myWebView.getSettings().setJavaScriptEnabled( false );
        myWebView.clearHistory();
        myWebView.clearView();
        myWebView.removeAllViews();
        myWebView.destroy();
        myWebView = null;
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always reports the current status and finishes; it never steps back through WebView
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ordrStcd == null) {
                returnResult( billStatue.get( StringDecoder.decrypt( "" ) ) );
            } else {
                returnResult( billStatue.get( ordrStcd ) );
            }

            finish();
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shared listener and params; the result comes back through listener, not through a return
     * value.
     */
    public void payAli() {
        new CcbPayAliPlatform.Builder()
                .setActivity( this )
                .setListener( listener )
                .setParams( params )
                .build().pay();
    }
    /**
     * Same as payAli, with the APP_OR_H5_PAY style on CcbPayPlatform.
     */
    public void payAppOrH5() {

        new CcbPayPlatform.Builder()
                .setActivity( this )
                .setListener( listener )
                .setParams( params )
                .setPayStyle(Platform.PayStyle.APP_OR_H5_PAY)
                .build()
                .pay();
    }
    /**
     * 钱包支付
     */
    public void payMoneyBag() {
        // The only pay path that uses moneyBagListener in place of the shared listener.
        new CcbSharedPursePay.Builder()
                .setActivity(this)
                .setListener( moneyBagListener)
                .setParams(params)
                .build()
                .pay();
    }
    /**
     * 银联轻量版
     */
    public void payUnion() {
        // Same builder pattern as payAli, using CcbPayUnionPlatform.
        new CcbPayUnionPlatform.Builder()
                .setActivity( this )
                .setListener(listener)
                .setParams( params )
                .build()
                .pay();
    }

    /**
     * 微信轻量版
     */
    public void payWeChat() {
        // Same builder pattern, using CcbPayWechatPlatform.
        new CcbPayWechatPlatform.Builder()
                .setActivity(this)
                .setListener(listener)
                .setParams( params )
                .build()
                .pay();
    }


    /**
     * Each call builds a new dialog and stores it in myDialog. The yes button, labelled by a
     * decoded string, only dismisses the dialog, and btnOkText is passed through setMessage.
     */
    public void showHttpDialog(Context context,String title,String msg,String btnOkText) {
        myDialog = new CcbPaySdkDialog( context );
        myDialog.setTitle(title);
        myDialog.setMessage(msg,btnOkText);
        myDialog.setYesOnclickListener(StringDecoder.decrypt( "" ), new CcbPaySdkDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }
}
