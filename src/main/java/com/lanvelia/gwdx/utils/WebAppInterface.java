/*
 * Exposes methods to JavaScript in a web view through @JavascriptInterface and turns page calls
 * into app actions. Some actions are posted as Messages to the MessageHandler and told apart by
 * their what code, so the handler must recognise 65554, 1792 and 2048. Others start activities or
 * request runtime permissions directly on the stored Activity.
 */
package com.lanvelia.gwdx.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.JavascriptInterface;

import com.lanvelia.gwdx.StringDecoder;
import com.lanvelia.gwdx.plugins.zxing.activity.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebAppInterface {
    private Activity activity;
    private WebActions.MessageHandler messageHandler;

    public WebAppInterface(Activity activity, WebActions.MessageHandler handler) {
        this.activity = activity;
        this.messageHandler = handler;
    }

    @JavascriptInterface
    public void logout() {
        // obtainMessage takes a Message bound to this handler; sendMessage queues it for the
        // handler's thread.
        Message message = messageHandler.obtainMessage();
        message.what = 65554;
        messageHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void callPhone(String phoneNum) {
        // The intent action and URI prefix come from StringDecoder.decrypt; phoneNum is appended
        // unchanged.
        Intent intent = new Intent(StringDecoder.decrypt(""));
        intent.setData(Uri.parse(StringDecoder.decrypt("") + phoneNum));
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void modifyPassword() {
        Message message = messageHandler.obtainMessage();
        message.what = 1792;
        messageHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void hideWechatShare() {

    }

    @JavascriptInterface
    public void showWechatShare(String params) {
        try {
            // Each getString parses params again and throws JSONException if params is not JSON or
            // a key is missing, in which case no message is sent.
            String title = new JSONObject(params).getString(StringDecoder.decrypt(""));
            String detail = new JSONObject(params).getString(StringDecoder.decrypt(""));
            String url = new JSONObject(params).getString(StringDecoder.decrypt(""));
            String logoUrl = new JSONObject(params).getString(StringDecoder.decrypt(""));
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decrypt(""), title);
            map.put(StringDecoder.decrypt(""), detail);
            map.put(StringDecoder.decrypt(""), url);
            map.put(StringDecoder.decrypt(""), logoUrl);
            Message message = messageHandler.obtainMessage();
            // The handler receives the four values as a Map in obj, keyed by the decoded names.
            message.what = 2048;
            message.obj = map;
            messageHandler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    @JavascriptInterface
    public String toString() {
        // Also callable from JavaScript; returns a fixed decoded string instead of describing the
        // object.
        String result = StringDecoder.decrypt("");
        return result;
    }

    @JavascriptInterface
    public void scannerAction(String eventName, String callBackName, String title) {
        // Without the permission only the request is made and the scanner does not open, so the
        // page must call again once it is granted.
        if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{StringDecoder.decrypt("")}, 1);
        } else {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void downloadFile(String fileUrl) {
        // When the first permission is not granted, requests both permissions with request code
        // 65552.
        if (ContextCompat.checkSelfPermission(activity, StringDecoder.decrypt("")) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{StringDecoder.decrypt(""), StringDecoder.decrypt("")}, 65552);
        }
    }
}
