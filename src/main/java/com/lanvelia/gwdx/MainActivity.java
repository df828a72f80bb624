/*
 * Hosts the app's main web page in an X5 WebView and links it to native features: navigation,
 * title and status-bar styling, full-screen video, file picking, QR scanning, payment, file
 * download, package install, logout and password change. Page scripts call the JsBridge methods,
 * which run off the main thread. Those methods either post a numbered message to the static
 * MainHandler or use runOnUiThread, so every view change happens on the main looper. onCreate sets
 * things up in a fixed order: root check, views, handler, stored user data, then the WebView. When
 * loading finishes, onProgressChanged injects the session script once. Results from started
 * activities and permission requests come back through onActivityResult and
 * onRequestPermissionsResult, keyed by the same request codes used when they were started.
 */
package com.lanvelia.gwdx;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import renvevex.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;

import com.lanvelia.gwdx.bean.VersionInfo;
import com.lanvelia.gwdx.strings.StringTable;
import com.lanvelia.gwdx.plugins.x5webview.X5WebView;
import com.lanvelia.gwdx.plugins.zxing.activity.CaptureActivity;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;
import com.lanvelia.gwdx.utils.download.DownLoadFile;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = StringDecoder.decrypt("");
    private X5WebView webView;

    /**
     * Compared against a decoded role string in the handler, goBack and the progress callback to
     * choose between the two home or default URLs; starts empty and is overwritten by
     * loadUserData.
     */
    private String userRole = "";
    private String userId;
    private String sessionKey;
    private String cardNo = "";
    private String phone = "";
    /**
     * Time of the last back press that reached confirmExit; a second press within 2000 ms of it
     * closes the activity.
     */
    private long lastBackTime = 0;
    /**
     * Static, and replaced in every onCreate; onProgressChanged reads the version name from it.
     */
    static com.lanvelia.gwdx.utils.VersionUtil versionHelper;
    /**
     * Static and never assigned in this class; message 65538 and the update button both
     * dereference it, so it must be populated before either runs.
     */
    static VersionInfo versionInfo;
    /**
     * Set by the first JsBridge.logout call and never cleared here, so later logout calls from the
     * page post nothing.
     */
    private boolean logoutPending;
    File apkFile = null;
    /**
     * Taken from SystemUtils.isDebuggable in onCreate; it chooses the new or old set of home and
     * default URLs in every branch that picks a page.
     */
    private boolean isNewMode = true;
    private RelativeLayout backForwardLayout;
    private ImageButton backButton;
    private ImageButton shareFriendButton;
    private ImageButton momentsButton;
    private Button shareCancelButton;
    private TextView titleView;
    private FrameLayout shareLayout;

    private LinearLayout historyRecordLayout;
    private ImageButton historyRecordButton;
    private TextView updateButton;
    private TextView updateDescription;
    private FrameLayout updateLayout;

    /**
     * Set when message 512 loads the home page; after that, each page that reaches 100% progress
     * makes the top bar visible again.
     */
    private boolean needShowTopBar = false;
    private BroadcastReceiver reloadReceiver;
    /**
     * True only when the launching intent carries the decoded boolean extra; onProgressChanged
     * clears it at the first full load, so the session script is injected once.
     */
    private boolean hasPendingLoad = false;
    /**
     * Read by loadUserData; onClick uses it to decide whether the policy screen must be shown
     * first.
     */
    private boolean policyAccepted = false;

    /**
     * Static so that JsBridge and other callbacks can reach it; onCreate replaces it with a
     * handler bound to the newest activity instance.
     */
    private static MainHandler messageHandler;

    /**
     * Runs on the main looper because it is created in onCreate. It holds the activity only
     * weakly, so queued messages do not keep a destroyed activity alive. Codes it does not list,
     * such as 790 and 793, fall to the default branch and do nothing.
     */
    private static class MainHandler extends Handler {
        private WeakReference<MainActivity> activityRef;

        private MainHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity activity = activityRef.get();
            // The activity may already have been collected while a message was queued; in that
            // case the message is dropped.
            if (activity == null) return;
            switch (msg.what) {
                case 256:
                    Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                // Loads the home page: the new or old URL set is chosen by isNewMode, then the
                // role URL or the general one by userRole. For example, isNewMode true with a
                // non-matching role loads StringTable.newHomeUrl.
                case 512:
                    activity.needShowTopBar = true;
                    String url;
                    if (activity.isNewMode) {
                        if (activity.userRole.equals(StringDecoder.decrypt(""))) {
                            url = StringTable.newRoleHomeUrl;
                        } else {
                            url = StringTable.newHomeUrl;
                        }
                    } else {
                        if (activity.userRole.equals(StringDecoder.decrypt(""))) {
                            url = StringTable.oldRoleHomeUrl;
                        } else {
                            url = StringTable.oldHomeUrl;
                        }
                    }
                    LogUtils.debug(StringDecoder.decrypt(""), url);
                    activity.webView.loadUrl(url);
                    break;
                case 791: //隐藏历史页面
                    activity.historyRecordLayout.setVisibility(View.INVISIBLE);
                    break;
                case 792: //显示历史页面
                    activity.historyRecordLayout.setVisibility(View.VISIBLE);
                    break;
                case 800:
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    break;
                case 1024:
                    Toast.makeText(activity, activity.getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    break;
                // From Android O, a missing install-from-unknown-sources grant sends the user to a
                // settings screen for this package. The result returns as request 999, which
                // installs afterwards. If the grant is already held, the case falls through into
                // 1212 and installs at once.
                case 65539:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            activity.installPending = false;
                            activity.startActivityForResult(new Intent(StringDecoder.decrypt(""), Uri.parse(
                                    StringDecoder.decrypt("") + activity.getPackageName())), 999);
                            break;
                        }
                    }
                    // 已允许安装时继续执行下面的安装
                case 1212:
                    // Also reached by fall-through from 65539 when the install grant is already
                    // held.
                    activity.onInstallRequested();
                    break;
                // Opens the forced password screen with userName, userId and a third extra set to
                // 1; JsBridge.modifyPassword opens the same screen without the third extra.
                case 1792:
                    Intent passwordIntent = new Intent(activity, ModifyPasswordForced.class);
                    passwordIntent.putExtra(StringDecoder.decrypt(""), activity.userName);
                    passwordIntent.putExtra(StringDecoder.decrypt(""), activity.userId);
                    passwordIntent.putExtra(StringDecoder.decrypt(""), 1);
                    activity.startActivity(passwordIntent);
                    break;
                // Copies the four share values that showWechatShare parsed into the activity's
                // wechat* fields; the map keys must match the ones used when the map was built.
                case 2048:
                    Map<?, ?> shareInfo = (Map<?, ?>) msg.obj;
                    activity.wechatTitle = (String) shareInfo.get(StringDecoder.decrypt(""));
                    activity.wechatDescription = (String) shareInfo.get(StringDecoder.decrypt(""));
                    activity.wechatImageUrl = (String) shareInfo.get(StringDecoder.decrypt(""));
                    activity.wechatLink = (String) shareInfo.get(StringDecoder.decrypt(""));
                    break;
                case 2304:
                    Toast.makeText(activity, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                // Shows the update panel with the message from the static versionInfo.
                case 65538:
                    activity.updateLayout.setVisibility(View.VISIBLE);
                    activity.updateDescription.setText(versionInfo.getMessage());
                    break;
                // Requests two permissions under code 65541 only when the first is missing; the
                // result is reported as a toast in onRequestPermissionsResult.
                case 65542:
                    if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")}, 65541);
                    }
                    break;
                case 65545:
                    Toast.makeText(activity, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    break;
                // Logout. It empties the phone field and wipes all stored preferences, writes back
                // one decoded boolean as true, then opens the login screen. It finishes this
                // activity so that back cannot return to the session.
                case 65554:
                    activity.phone = "";
                    // clear runs before putBoolean so that the single re-written flag survives the
                    // wipe.
                    PrefsHelper.getInstance(MyApplication.getInstance()).clear();
                    PrefsHelper.getInstance(MyApplication.getInstance()).putBoolean(StringDecoder.decrypt(""), true);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                    break;
                // 65555 and 65556 only toggle the back button between invisible and visible; the
                // layout space is kept in both states.
                case 65555:
                    activity.backButton.setVisibility(View.INVISIBLE);
                    break;
                case 65556:
                    activity.backButton.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public MainActivity() {
        new FlingGestureListener();
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
    }

    /**
     * Registered on the WebView under the name returned by its toString. WebView calls its methods
     * on a background thread, so UI work is either posted to messageHandler or wrapped in
     * runOnUiThread.
     */
    class JsBridge {
        @JavascriptInterface
        public void showBackAction() {
        }

        @JavascriptInterface
        public void hideBackAction() {
        }

        /**
         * Posts 792, which makes the history layout visible on the main thread; hideHistoryRecord
         * posts 791 to hide it.
         */
        @JavascriptInterface
        public void showHistoryRecord() {
            Message msg = messageHandler.obtainMessage();
            msg.what = 792;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void hideHistoryRecord() {
            Message msg = messageHandler.obtainMessage();
            msg.what = 791;
            messageHandler.sendMessage(msg);
        }

        @JavascriptInterface
        public void refreshTarget(String refreshTarget) {
            messageHandler.obtainMessage().what = 793;
        }

        /**
         * Builds an intent from a decoded action and a decoded URI prefix followed by the number
         * the page passed, and starts it directly from the bridge thread.
         */
        @JavascriptInterface
        public void callPhone(String phone) {
            Intent teleIntent = new Intent(StringDecoder.decrypt(""));
            teleIntent.setData(Uri.parse(StringDecoder.decrypt("") + phone));
            startActivity(teleIntent);
        }

        /**
         * Hands the URL to PdfActivity under a decoded extra key; shouldOverrideUrlLoading opens
         * the same activity for matching links.
         */
        @JavascriptInterface
        public void openPdf(String url) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + url);
            Intent intent = new Intent(MainActivity.this, PdfActivity.class);
            intent.putExtra(StringDecoder.decrypt(""), url);
            startActivity(intent);
        }

        /**
         * Its return value is also the JavaScript name that initWebView passes to
         * addJavascriptInterface, so pages must use this decoded name to reach the bridge.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return StringDecoder.decrypt("");
        }

        /**
         * Only the first call posts 65554. The flag is set after sending, and the handler finishes
         * the activity.
         */
        @JavascriptInterface
        public void logout() {
            if (!logoutPending) {
                Message msg = messageHandler.obtainMessage();
                msg.what = 65554;
                messageHandler.sendMessage(msg);
                logoutPending = true;
            }
        }

        @JavascriptInterface
        public void modifyPassword() {
            Intent intent = new Intent(MainActivity.this, ModifyPasswordForced.class);
            intent.putExtra(StringDecoder.decrypt(""), userName);
            intent.putExtra(StringDecoder.decrypt(""), userId);
            startActivity(intent);
        }

        /**
         * Stores payUrl so that onActivityResult can reload it when the payment screen returns
         * under request code 101. The payment activity receives a fixed 1 and the gwdataid under
         * two decoded keys.
         */
        @JavascriptInterface
        public void doPay(String gwdataid, String payUrl) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + gwdataid + StringDecoder.decrypt("") + payUrl);
            MainActivity.this.payUrl = payUrl;
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decrypt(""),
                    1);
            intent.putExtra(StringDecoder.decrypt(""),
                    gwdataid);
            intent.setClass(MainActivity.this, SDKWebViewActivity.class);
            startActivityForResult(intent, 101);
        }

        /**
         * Only one decoded colour value changes anything. It switches to a white bar with dark
         * title text and a selected back button, then applies a light status bar. Any other value
         * leaves the bar as it is.
         */
        @JavascriptInterface
        public void navColor(String navColor) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (navColor.equals(StringDecoder.decrypt(""))) {
                        backForwardLayout.setBackgroundColor(getResources().getColor(R.color.top_layout_color_white));
                        titleView.setTextColor(getResources().getColor(R.color.link_mic_back));
                        backButton.setSelected(true);
                        setLightStatusBar(true);
                        setStatusBarColor(getResources().getColor(R.color.top_layout_color_white));
                    }
                }
            });

        }

        /**
         * The string is parsed four times, once per field. If any of the four keys is missing,
         * getString throws JSONException, which is caught, and no message is posted, so earlier
         * share values stay.
         */
        @JavascriptInterface
        public void showWechatShare(String shareinfo) {
            LogUtils.error(StringDecoder.decrypt(""), shareinfo);
            try {
                String title = new JSONObject(shareinfo).getString(StringDecoder.decrypt(""));
                String description = new JSONObject(shareinfo).getString(StringDecoder.decrypt(""));
                String imageUrl = new JSONObject(shareinfo).getString(StringDecoder.decrypt(""));
                String link = new JSONObject(shareinfo).getString(StringDecoder.decrypt(""));
                Map<String, Object> shareInfoMap = new HashMap<String, Object>();
                shareInfoMap.put(StringDecoder.decrypt(""), title);
                shareInfoMap.put(StringDecoder.decrypt(""), description);
                shareInfoMap.put(StringDecoder.decrypt(""), imageUrl);
                shareInfoMap.put(StringDecoder.decrypt(""), link);
                Message msg = messageHandler.obtainMessage();
                msg.what = 2048;
                msg.obj = shareInfoMap;
                messageHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Clears the share fields directly on the bridge thread rather than through the handler.
         */
        @JavascriptInterface
        public void hideWechatShare() {
            wechatTitle = "";
            wechatDescription = "";
            wechatImageUrl = "";
            wechatLink = "";
        }

        /**
         * Debounced to one call per 1000 ms. For example, calls at t=0, 600 and 1200 ms act at 0
         * and 1200 only, and the debounce time is updated even when only a permission request
         * follows.
         */
        @JavascriptInterface
        public void scannerAction() {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastScanTime > 1 * 1000) {
                lastScanTime = currentTime;
                // Without the permission, only the request is made, under code 1.
                // onRequestPermissionsResult has no branch for 1, so the scanner opens on a later
                // call once the grant exists.
                if (ContextCompat.checkSelfPermission(MainActivity.this, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{StringDecoder.decrypt("")}, 1);
                } else {
                    // The scanned text comes back in onActivityResult under 4097 and is loaded
                    // into the WebView.
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 4097);
                }
            }

        }

        /**
         * When the permission is missing, the URL is kept in downloadUrl and code 65552 is
         * requested. onRequestPermissionsResult then starts the download only if the first result
         * is granted.
         */
        @JavascriptInterface
        public void downloadFile(String url) {
            if (ContextCompat.checkSelfPermission(MainActivity.this, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                downloadUrl = url;
                MainActivity.this.requestPermissions(new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")}, 65552);
            } else {
                downloadApk(url);
            }
        }
    }
    /**
     * Time of the last scanner call that passed the 1000 ms debounce.
     */
    private long lastScanTime;
    private String userName;
    /**
     * Callback from onShowCustomView; onHideCustomView calls it to tell the WebView that the
     * full-screen view was removed.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    static {
        StringDecoder.decrypt("");
    }

    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Holds the normal page layout; it is hidden while videoViewContainer shows full-screen video,
     * and the reverse on exit.
     */
    private RelativeLayout nonVideoContainer;
    private FrameLayout videoViewContainer;
    private boolean isFullScreen;
    /**
     * Single-file callback used only by the request 10000 branch of onActivityResult; nothing in
     * this class assigns it.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-file callback from onShowFileChooser; it is answered and cleared once per
     * chooser result.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    private String payUrl;
    private String downloadUrl;
    /**
     * Cleared by message 65539 before the install settings screen is opened.
     */
    boolean installPending;
    /**
     * A fling counts only when it moves 150 px or less vertically. Then dx over 25 goes forward
     * when possible, and dx below -25 runs the same back logic as the back key. For example,
     * dx=-60 and dy=40 goes back, while dx=-60 and dy=200 is ignored.
     */
    private void handleFling(float dx, float dy) {
        boolean isHorizontalSwipe = Math.abs(dy) <= 150;
        if (isHorizontalSwipe) {
            if (dx > 25) {
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            } else if (dx < -25) {
                goBack();
            }
        }
    }

    private String wechatLink;
    private String wechatImageUrl;
    private String wechatDescription;
    private String wechatTitle;
    /**
     * Converts a fling into start-to-end pixel deltas for handleFling and always reports the event
     * as consumed.
     */
    private class FlingGestureListener extends com.lanvelia.gwdx.view.gesture.SimpleGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            handleFling(dx, dy);
            return true;
        }

    }

    /**
     * Only request code 10000 with a pending uploadMessageArray is handled. A cancelled or empty
     * result delivers null, which the WebView takes as a cancelled choice.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000) {
            return;
        }
        if (uploadMessageArray == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result arrives as ClipData, with one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string, if present, takes the place of the clip list with a single URI.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // Clearing the callback after answering lets onShowFileChooser tell whether a request is
        // still open.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    /**
     * Replaces the whole system UI visibility mask with a single flag, so flags set earlier by
     * updateWindowFlags are dropped.
     */
    private void setLightStatusBar(boolean light) {
        int flags = (light ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Picks the default page for the current mode and role, then looks at the back stack. Past
     * index 1 it goes back normally. At index 1, on a page other than the default, it asks the
     * page by script to show the default page. Otherwise, index 0 or already on the default page,
     * it falls to the exit confirmation.
     */
    private void goBack() {
        String defaultPage;
        if (isNewMode) {
            if (userRole.equals(StringDecoder.decrypt(""))) {
                defaultPage = StringDecoder.decrypt("");
            } else {
                defaultPage = StringDecoder.decrypt("");
            }
        } else {
            if (userRole.equals(StringDecoder.decrypt(""))) {
                defaultPage = StringDecoder.decrypt("");
            } else {
                defaultPage = StringDecoder.decrypt("");
            }
        }
        if (webView != null) {
            WebBackForwardList backForwardList = webView.copyBackForwardList();
            int currentIndex = backForwardList.getCurrentIndex();
            Log.d(logTag, StringDecoder.decrypt("") + currentIndex + StringDecoder.decrypt("") + webView.canGoBack() + StringDecoder.decrypt("") + webView.getUrl());
            if (currentIndex > 1) {
                webView.goBack();
            } else if (currentIndex == 1 && !(webView.getUrl().equals(defaultPage))) {
                // The default page is spliced between two decoded fragments to form the script; it
                // is not passed through escapeScriptString.
                String script = StringDecoder.decrypt("") + defaultPage + StringDecoder.decrypt("");
                evaluateScript(script);
            } else {
                confirmExit();
            }
        }
    }

    /**
     * Runs on a new thread so the download stays off the main thread. The file name is the text
     * after the last decoded separator. It is then split at the last occurrence of a second
     * decoded separator into name and type.
     */
    private void downloadApk(final String url) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int pos = url.lastIndexOf(StringDecoder.decrypt(""));
                String temp = url.substring(pos + 1);
                pos = temp.lastIndexOf(StringDecoder.decrypt(""));
                // When the second separator is absent, the whole tail becomes the name and the
                // type is empty.
                String filename = pos < 0 ? temp : temp.substring(0, pos);
                String type = pos < 0 ? "" : temp.substring(pos + 1);
                DownLoadFile download = new DownLoadFile();
                download.setDownLoadFileUrl(url);
                download.setDownLoadFileName(filename);
                download.setDownLoadFileType(type);
                download.downLoadFile();
            }
        });
        thread.start();
    }

    /**
     * Entering full screen adds FULLSCREEN and KEEP_SCREEN_ON and dims the system bars. Leaving
     * lays content out behind a transparent, translucent status bar. Both branches only OR flags
     * in; neither clears any.
     */
    private void updateWindowFlags() {
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            getWindow().setAttributes(attrs);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            getWindow().setAttributes(attrs);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The first press, or a press more than 2000 ms after the last recorded one, only shows a
     * toast and records the time. A second press within 2000 ms finishes the activity. For
     * example, presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms show the toast
     * twice.
     */
    private void confirmExit() {
        if (System.currentTimeMillis() - lastBackTime > 2 * 1000) {
            Toast.makeText(MainActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            lastBackTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    private static String escapeScriptString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '`':
                    sb.append("\\`");
                    break;
                default:
                    if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Always hops to the UI thread because WebView methods must run there and callers include
     * bridge and download paths.
     */
    private void evaluateScript(final String script) {
        runOnUiThread(() -> {
            // Above KitKat, evaluateJavascript is used with no result callback; older versions
            // fall back to loadUrl.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * Reads the card number, phone, user id, user name and session key from preferences, decrypts
     * each with Sm2Util and drops its last 16 characters. For example, a 27-character decrypted
     * value keeps its first 11. An empty preference leaves the field at its current value.
     */
    private void loadUserData() {
        try {
            String codeCardNo = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            if (!"".equals(codeCardNo)) {
                cardNo = Sm2Util.decrypt(codeCardNo, null);
                // A decrypted value shorter than 16 characters makes substring throw; that
                // exception and any decryption failure end in the catch below.
                cardNo = cardNo.substring(0, cardNo.length() - 16);
            }
            userRole = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            String codePhone = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            if (!"".equals(codePhone)) {
                phone = Sm2Util.decrypt(codePhone, null);
                phone = phone.substring(0, phone.length() - 16);
            }
            String codeUserId = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            Log.d(logTag, StringDecoder.decrypt("") + codeUserId);
            if (!"".equals(codeUserId)) {
                userId = Sm2Util.decrypt(codeUserId, null);
                userId = userId.substring(0, userId.length() - 16);
            }
            String codeUserName = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            if (!"".equals(codeUserName)) {
                userName = Sm2Util.decrypt(codeUserName, null);
                userName = userName.substring(0, userName.length() - 16);
            }
            // These four reads discard their results.
            PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            String codeSessionKey = PrefsHelper.getInstance(MyApplication.getInstance()).getString(StringDecoder.decrypt(""));
            if (!"".equals(codeSessionKey)) {
                sessionKey = Sm2Util.decrypt(codeSessionKey, null);
                sessionKey = sessionKey.substring(0, sessionKey.length() - 16);
            }
            policyAccepted = PrefsHelper.getInstance(MyApplication.getInstance()).getBoolean(StringDecoder.decrypt(""));
        } catch (Exception e) {
            // On any failure, the values read so far are kept, the rest stay unset, and the login
            // screen is started on top of this activity without finishing it.
            Toast.makeText(MainActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            e.printStackTrace();
        }
    }

    /**
     * Must run after messageHandler exists and after loadUserData. It posts message 512 and
     * installs the callbacks that later read userRole, userName, userId and sessionKey.
     */
    private void initWebView() {
        webView = findViewById(R.id.xwv_view);
        // Only a launch carrying the decoded boolean extra loads the home page and arms the
        // one-time session script. Any other launch just opens the login screen over this
        // activity.
        if (getIntent().getBooleanExtra(StringDecoder.decrypt(""), false)) {
            hasPendingLoad = true;
            Message msg = messageHandler.obtainMessage();
            msg.what = 512;
            messageHandler.sendMessage(msg);
        } else {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        // Downloads started by the page are ignored here; file downloads go through
        // JsBridge.downloadFile instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            }
        });

        webView.setWebViewClient(new X5WebView.DefaultWebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);

            }

            // Shows the top bar and the WebView on every finished page. URLs containing a decoded
            // marker switch to the green theme, which is the reverse of navColor's white theme.
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug(StringDecoder.decrypt(""), url);
                backForwardLayout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.VISIBLE);
                String webTitle = view.getTitle();
                if (url.contains(StringDecoder.decrypt(""))) {
                    backForwardLayout.setBackgroundColor(getResources().getColor(R.color.top_layout_color_green));
                    titleView.setTextColor(getResources().getColor(R.color.top_layout_color_white));
                    backButton.setSelected(false);
                    setLightStatusBar(false);
                    setStatusBarColor(getResources().getColor(R.color.top_layout_color_green));
                }
                // Titles of 12 characters or fewer are shown as they are. Longer titles keep their
                // first 10 characters plus a decoded suffix. Empty titles, or titles where
                // SystemUtils finds a keyword, blank the title. For example, a 15-character title
                // shows 10 characters plus the suffix.
                int maxLength = 12;
                boolean hasKeyword = SystemUtils.containsKeyword(webTitle);
                if (hasKeyword || TextUtils.isEmpty(webTitle) || webTitle.length() > maxLength) {
                    if (hasKeyword || TextUtils.isEmpty(webTitle) || webTitle.length() <= maxLength) {
                        titleView.setText("");
                    } else {
                        // 标题过长时截取前十个字符
                        String shortTitle = webTitle.substring(0, maxLength - 2) + StringDecoder.decrypt("");
                        titleView.setText(shortTitle);
                    }
                } else {
                    titleView.setText(webTitle);
                }
                super.onPageFinished(view, url);
            }

            // Links matching the decoded PDF markers also open PdfActivity, but the method still
            // returns the default client's answer, so the WebView may load the same URL too.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.endsWith(StringDecoder.decrypt("")) || url.contains(StringDecoder.decrypt(""))) {
                    Intent intent = new Intent(MainActivity.this, PdfActivity.class);
                    intent.putExtra(StringDecoder.decrypt(""), url);
                    startActivity(intent);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new X5WebView.DefaultWebChromeClient() {
            @Override
            //当Web页面加载时调用该回调函数并提供当前进度值
            public void onProgressChanged(WebView web, int progress) {
                Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt("") + progress);

                // The decoded fallback is kept when the package name cannot be found.
                String versionName = StringDecoder.decrypt("");
                try {
                    versionName = versionHelper.getVersionName();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // Runs once per page at 100%. The session script is injected only while
                // hasPendingLoad is true, and it is cleared first so repeated 100% reports do not
                // inject again.
                if (progress == 100) {     //Web页面加载完成了
                    if (needShowTopBar) {
                        backForwardLayout.setVisibility(View.VISIBLE);
                    }
                    if (hasPendingLoad) {
                        hasPendingLoad = false;
                        if (isNewMode) {
                            StringDecoder.decrypt("");
                        } else {
                            StringDecoder.decrypt("");
                        }

                        // A URL from the launching intent wins. With no URL or an empty one, the
                        // default for the current mode and role is used.
                        String callUrl = getIntent().getStringExtra(StringDecoder.decrypt(""));
                        if (callUrl == null || callUrl.isEmpty()) {
                            if (isNewMode) {
                                if (userRole.equals(StringDecoder.decrypt(""))) {
                                    callUrl = StringDecoder.decrypt("");
                                } else {
                                    callUrl = StringDecoder.decrypt("");
                                }
                            } else {
                                if (userRole.equals(StringDecoder.decrypt(""))) {
                                    callUrl = StringDecoder.decrypt("");
                                } else {
                                    callUrl = StringDecoder.decrypt("");
                                }
                            }
                        }

                        LogUtils.debug(StringDecoder.decrypt(""), callUrl);

                        String scriptUrl = StringDecoder.decrypt("");
                        // Splices the user name, user id, escaped target URL, fixed "1" and "0",
                        // session key and version name between decoded fragments. Only callUrl
                        // goes through escapeScriptString.
                        String scriptStr = StringDecoder.decrypt("") + scriptUrl + StringDecoder.decrypt("") + userName + StringDecoder.decrypt("") + userId + StringDecoder.decrypt("") + escapeScriptString(callUrl) + StringDecoder.decrypt("") + "1" + StringDecoder.decrypt("") + sessionKey + StringDecoder.decrypt("") + "0" + StringDecoder.decrypt("") + versionName + StringDecoder.decrypt("");
                        evaluateScript(scriptStr);
                        // Read fresh from preferences rather than the policyAccepted field, so a
                        // change stored after loadUserData is passed to the page; this local hides
                        // the field.
                        boolean policyAccepted = PrefsHelper.getInstance(MyApplication.getInstance()).getBoolean(StringDecoder.decrypt(""));
                        String policyStr = StringDecoder.decrypt("") + policyAccepted + StringDecoder.decrypt("");
                        evaluateScript(policyStr);
                    }
                }
                super.onProgressChanged(web, progress);
            }

            // Same title rule as onPageFinished: blank for keyword or empty titles, first 10
            // characters plus a decoded suffix above 12 characters, otherwise the full title.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String webTitle = view.getTitle();
                int maxLength = 12;
                boolean hasKeyword = SystemUtils.containsKeyword(webTitle);
                if (hasKeyword || TextUtils.isEmpty(webTitle) || webTitle.length() > maxLength) {
                    if (hasKeyword || TextUtils.isEmpty(webTitle) || webTitle.length() <= maxLength) {
                        titleView.setText("");
                        return;
                    }
                    // 标题过长时截取前十个字符
                    webTitle = webTitle.substring(0, maxLength - 2) + StringDecoder.decrypt("");
                }
                titleView.setText(webTitle);
            }

            // Confirms every alert at once and returns true, so no dialog appears and the page
            // script continues immediately.
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }

            // Moves the video view into the full-screen container and hides the normal layout. The
            // callback is kept so onHideCustomView can notify the WebView.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                MainActivity.this.isFullScreen = true;
                MainActivity.this.updateWindowFlags();
                MainActivity.this.nonVideoContainer.setVisibility(View.GONE);
                MainActivity.this.videoViewContainer.setVisibility(View.VISIBLE);
                MainActivity.this.videoViewContainer.addView(view);
                MainActivity.this.customViewCallback = customViewCallback;
                super.onShowCustomView(view, customViewCallback);
            }

            // Restores the window flags and the normal layout, and empties the video container;
            // the stored callback is notified only if one was saved.
            @Override
            public void onHideCustomView() {
                MainActivity.this.isFullScreen = false;
                MainActivity.this.updateWindowFlags();
                if (MainActivity.this.customViewCallback != null) {
                    MainActivity.this.customViewCallback.onCustomViewHidden();
                }
                MainActivity.this.nonVideoContainer.setVisibility(View.VISIBLE);
                MainActivity.this.videoViewContainer.removeAllViews();
                MainActivity.this.videoViewContainer.setVisibility(View.GONE);
                super.onHideCustomView();

            }

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser still open is answered with null first, because each callback given by
                // the WebView expects exactly one answer.
                if (uploadMessageArray != null) {
                    uploadMessageArray.onReceiveValue(null);
                }

                uploadMessageArray = filePathCallback;
                fileChooserParams.getAcceptTypes();
                MainActivity.this.openFileChooser();
                // Returning true tells the WebView that the app owns the chooser and will answer
                // the callback later.
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);

        }
        // Registered last, after the clients are set; the JavaScript name is the bridge's own
        // toString value.
        JsBridge js = new JsBridge();
        webView.addJavascriptInterface(js, js.toString());
    }

    private void onInstallRequested() {
        installApk(MainActivity.this);
    }

    /**
     * Starts a system chooser under request 10000; the picked content is delivered through
     * onActivityResult to handleFileChooserResult.
     */
    private void openFileChooser() {
        Intent i = new Intent(StringDecoder.decrypt(""));
        i.addCategory(StringDecoder.decrypt(""));
        i.setType(StringDecoder.decrypt(""));
        startActivityForResult(Intent.createChooser(i, StringDecoder.decrypt("")), 10000);
    }

    private void requestInitialPermissions() {
        String[] permissions = {StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt(""),
                StringDecoder.decrypt("")};
        // Reuses code 10000. onRequestPermissionsResult has no branch for it, so these results are
        // not acted on.
        requestPermissions(permissions, 10000);
    }

    /**
     * On Lollipop and later, translucent status must be cleared and system bar background drawing
     * enabled before setStatusBarColor has any effect. Older versions skip the call.
     */
    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = MainActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
    /**
     * Relies on apkFile holding the package to install. From Android N a content URI from
     * FileProvider, with a decoded authority, is used instead of a file URI.
     */
    public void installApk(Context context) {
        if (context == null) {
            return;
        }

        Intent install = new Intent(StringDecoder.decrypt(""));
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, StringDecoder.decrypt(""), apkFile);
        } else {
            data = Uri.fromFile(apkFile);
        }
        install.setDataAndType(data, StringDecoder.decrypt(""));
        context.startActivity(install);
    }
    /**
     * Dispatches on the request codes used in this class: 101 payment, 789 policy screen, 999
     * install settings, 4097 scanner and 10000 file chooser.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After the payment screen returns, whatever its result, payUrl is reloaded and then a
        // decoded URL is loaded after it.
        if (requestCode == 101) {
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + payUrl);
            String resultStr = intent == null ? null : intent.getStringExtra(StringDecoder.decrypt(""));
            LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + resultStr);
            webView.loadUrl(payUrl);
            webView.loadUrl(StringDecoder.decrypt(""));
        } else if (requestCode == 789) {
            Message msg = messageHandler.obtainMessage();
            msg.what = 790;
            messageHandler.sendMessage(msg);
        } else if (requestCode == 999) {
            Toast.makeText(MainActivity.this, StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
            onInstallRequested();
        } else if (requestCode == 4097) {
            if (resultCode == RESULT_OK) {
                String qrcodeUrl = intent.getStringExtra(StringDecoder.decrypt(""));
                LogUtils.debug(StringDecoder.decrypt(""), qrcodeUrl);
                webView.loadUrl(qrcodeUrl);
            }
        } else if (requestCode == 10000) {
            // With no pending callback of either kind, the result is dropped.
            if (uploadMessage == null && uploadMessageArray == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The multi-file callback takes priority; the single-file callback gets only the
            // intent's data URI, or null on cancel.
            if (uploadMessageArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Does not call super, so back never finishes the activity directly; it first hides the share
     * panel, then follows goBack and can exit only through confirmExit.
     */
    @Override
    public void onBackPressed() {
        shareLayout.setVisibility(View.GONE);
        goBack();
    }

    /**
     * Branches that build an intent fall through to the single startActivity at the end; others
     * act in place and leave the intent null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.back_button:
                goBack();
                break;
            case R.id.history_record_button:
                evaluateScript(StringDecoder.decrypt(""));
                break;
            case R.id.policy_ll:
                // Until the policy has been accepted, tapping opens PolicyActivity under 789;
                // after that it posts 790 directly.
                if (!policyAccepted) {
                    startActivityForResult(new Intent(MainActivity.this, PolicyActivity.class), 789);
                    break;
                }
                Message msg = messageHandler.obtainMessage();
                msg.what = 790;
                messageHandler.sendMessage(msg);
                break;
            case R.id.tv_forget_pw:

                intent = new Intent(MainActivity.this, RetrievePw.class);
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
                break;
            case R.id.tv_sign_up:
                intent = new Intent(MainActivity.this, RetrievePw.class);
                intent.putExtra(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

                break;
            case R.id.share_cancel_button:
                shareLayout.setVisibility(View.GONE);
                break;

            case R.id.update_btn:
                // Opens the update download URL through a chooser. If no app can handle it, a
                // toast is shown and the method returns before startActivity, which would
                // otherwise throw.
                intent = new Intent(StringDecoder.decrypt(""), Uri.parse(versionInfo.getDownloadUrl()));
                String title = StringDecoder.decrypt("");
                // 注意：需要判断是否有可处理该 Intent 的应用，否则会崩溃
                if (intent.resolveActivity(getPackageManager()) != null) {
                    intent.resolveActivity(getPackageManager());
                    intent = Intent.createChooser(intent, title);
                } else {
                    Toast.makeText(getApplicationContext(), StringDecoder.decrypt(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Setup order matters. The handler must exist before initWebView posts 512, and stored user
     * data must be loaded before the WebView callbacks read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On a rooted device, only a blocking dialog is shown, whose button exits the process. The
        // early return skips setContentView and all other setup.
        if (SystemUtils.isRooted()) {
            new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decrypt(""))
                    .setMessage("")
                    .setPositiveButton(StringDecoder.decrypt(""), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.exit(0);
                        }
                    })
                    .setCancelable(false)
                    .show();
            return;
        }
        setStatusBarColor(getResources().getColor(R.color.top_layout_color_green));
        setContentView(R.layout.activity_main);
        isNewMode = SystemUtils.isDebuggable(this);
        // Replaces the static handler so bridge calls from this instance reach this activity.
        messageHandler = new MainHandler(MainActivity.this);
        ImageView imageView = findViewById(R.id.image_view);

        backForwardLayout = findViewById(R.id.back_forward_button);
        backForwardLayout.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(MainActivity.this);     //设置按钮点击事件

        titleView = findViewById(R.id.textView);

        shareLayout = findViewById(R.id.share_layout);
        shareFriendButton = findViewById(R.id.share_to_friend);
        shareFriendButton.setOnClickListener(MainActivity.this);

        momentsButton = findViewById(R.id.moments);
        momentsButton.setOnClickListener(MainActivity.this);

        shareCancelButton = findViewById(R.id.share_cancel_button);
        shareCancelButton.setOnClickListener(MainActivity.this);

        historyRecordButton = findViewById(R.id.history_record_button);
        historyRecordLayout = findViewById(R.id.history_record_layout);
        historyRecordButton.setVisibility(View.INVISIBLE);
        historyRecordButton.setOnClickListener(MainActivity.this);

        updateLayout = findViewById(R.id.update_fl);
        updateLayout.setVisibility(View.INVISIBLE); //默认为隐藏
        TextView updateTitle = findViewById(R.id.version_title);
        updateDescription = findViewById(R.id.update_description);
        updateButton = findViewById(R.id.update_btn);
        updateButton.setOnClickListener(MainActivity.this);  //设置更新按钮点击事件

        loadUserData();

        nonVideoContainer = findViewById(R.id.nonVideoViewContainer);
        videoViewContainer = findViewById(R.id.videoViewContainer);
        videoViewContainer.setVisibility(View.GONE);
        initWebView();

        MyApplication myapp = (MyApplication) getApplication();
        // Two permission requests follow each other here, one under code 10000 and one under
        // 65541.
        requestInitialPermissions();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{StringDecoder.decrypt(""),
                                StringDecoder.decrypt("")}, 65541);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //Android 8.0安装应用的逻辑不同
            MainActivity.this.getPackageManager().canRequestPackageInstalls();
        }

        versionHelper = new com.lanvelia.gwdx.utils.VersionUtil(MainActivity.this);
        // Any local broadcast with the decoded action loads the URL from its decoded extra into
        // the WebView; onDestroy unregisters it.
        reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = intent.getStringExtra(StringDecoder.decrypt(""));
                webView.loadUrl(url);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, new IntentFilter(StringDecoder.decrypt("")));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver);
        super.onDestroy();
    }

    /**
     * 65541 reports grant or denial of the first permission as a toast. 65543 goes straight to
     * install without checking the result. 65552 resumes the download that JsBridge.downloadFile
     * deferred, but only if the first result is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 65541) {
            String result;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                result = StringDecoder.decrypt("");
            } else {
                result = StringDecoder.decrypt("");
            }
            Toast.makeText(MainActivity.this, result,
                    Toast.LENGTH_SHORT).show();
        } else if (requestCode == 65543) {
            onInstallRequested();
        } else if (requestCode == 65552 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses the URL stored by downloadFile before the permission request.
            downloadApk(downloadUrl);
        }
    }
}
