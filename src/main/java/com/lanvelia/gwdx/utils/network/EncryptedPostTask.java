/*
 * Sends a login request built from a phone number, verification key and SMS code, then reports the
 * outcome to a Handler as a message code. doInBackground first picks the request URL from the
 * build's debuggable flag and the mode string, then posts a JSON body in which the phone is
 * Sm2-encrypted with a per-request nonce appended. On a response code of 1000 it either forwards
 * the user and token in message 1792 or stores the nonce-suffixed, encrypted credentials in
 * PrefsHelper and sends 589841. Other codes give 589842, and a null response or a JSON error gives
 * 589829.
 */
package com.lanvelia.gwdx.utils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvelia.gwdx.MyApplication;
import com.lanvelia.gwdx.StringDecoder;
import com.lanvelia.gwdx.utils.HttpUtil2;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EncryptedPostTask extends AsyncTask {

    /**
     * Used only for the debuggable check that selects the request URL; the cached prefs go through
     * the application context instead.
     */
    private Context context;

    private String account;
    private String password;
    private String phone;
    private String verifyKey;
    private String smsCode;
    private Handler handler;
    private String mode;

    /**
     * Values are kept as given; mode must be non-null because doInBackground calls equals on it
     * before the try block.
     */
    public EncryptedPostTask(Context context, String account, String password, String phone, String verifyKey, String smsCode, Handler handler, String mode)
    {
        this.context = context;
        this.account = account;
        this.password = password;
        this.phone = phone;
        this.verifyKey = verifyKey;
        this.smsCode = smsCode;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    protected Object doInBackground(Object[] objects)
    {
        String requestUrl;

        // Debuggable and release builds each pick one of two URLs by comparing mode with a fixed
        // value.
        if (SystemUtils.isDebuggable(context)) {
            if (mode.equals(StringDecoder.decrypt(""))) {
                requestUrl = StringDecoder.decrypt("");
            } else {
                requestUrl = StringDecoder.decrypt("");
            }
        } else {
            requestUrl = StringDecoder.decrypt(
                    mode.equals(
                            StringDecoder.decrypt("")
                    ) ? "" : ""
            );
        }

        JSONObject paramsObj = new JSONObject();
        try {
            // The same nonce is appended to every value encrypted in this run, both the phone sent
            // here and the credentials cached below, so phone "123" with nonce "abc" encrypts
            // "123abc".
            String nonce = SystemUtils.randomString(16);
            //POST参数
            paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(phone + nonce, null));
            paramsObj.put(StringDecoder.decrypt(""), verifyKey);
            paramsObj.put(StringDecoder.decrypt(""), smsCode);
            paramsObj.put(StringDecoder.decrypt(""), nonce);
            // The push service's device id is sent in the request body along with the credentials.
            paramsObj.put(
                    StringDecoder.decrypt(""),
                    PushServiceFactory.getCloudPushService().getDeviceId()
            );

            LogUtils.debug(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + paramsObj.toString()
            );

            // HttpUtil2.post may return null, which is handled below as the 589829 failure rather
            // than parsed.
            String result = HttpUtil2.post(paramsObj.toString(), requestUrl);

            // 返回内容含登录凭据，只记录长度
            LogUtils.debug(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + (result == null ? 0 : result.length())
            );

            Message msg;
            //解析返回过来的参数
            if(result != null) {
                JSONObject resultObj = new JSONObject(result);

                // The code arrives as a string field and is parsed to an int, so "1000" becomes
                // 1000 and selects the success branch.
                int code = Integer.parseInt(resultObj.getString(
                        StringDecoder.decrypt("")
                ));
                String message = resultObj.getString(
                        StringDecoder.decrypt("")
                );

                if(code == 1000) {
                    // data is parsed from its string form, and the user object below from
                    // toString, so either nested objects or JSON-encoded strings are accepted.
                    JSONObject data = new JSONObject(resultObj.getString(
                            StringDecoder.decrypt("")
                    ));

                    // get throws JSONException when the key is missing, which ends in the 589829
                    // path; realName and the signed flag use opt calls and fall back to "" and
                    // false instead.
                    String token = data.get(
                            StringDecoder.decrypt("")
                    ).toString();
                    JSONObject userObj = new JSONObject(
                            data.get(
                                    StringDecoder.decrypt("")
                            )
                                    .toString()
                    );
                    String user = userObj.get(
                            StringDecoder.decrypt("")
                    ).toString();
                    String realName = userObj.optString(
                            StringDecoder.decrypt("")
                    );
                    String authTime = userObj.get(
                            StringDecoder.decrypt("")
                    ).toString();
                    String secretKey = userObj.get(
                            StringDecoder.decrypt("")
                    ).toString();
                    boolean isSigned = data.optBoolean(
                            StringDecoder.decrypt("")
                    );

                    // Each secret is encrypted with the nonce appended before storage; for example
                    // token "t1" with nonce "abc" becomes the ciphertext of "t1abc".
                    String encrypedToken = Sm2Util.encrypt(token + nonce, null);
                    String encrypedSecretKey = Sm2Util.encrypt(secretKey + nonce, null);
                    String encrypedUser = Sm2Util.encrypt(user + nonce, null);
                    Sm2Util.encrypt(password + nonce, null);
                    String encrypedAccount = Sm2Util.encrypt(account + nonce, null);

                    // When this flag is true nothing is cached; the caller gets message 1792 with
                    // user and token joined by a separator in msg.obj.
                    if(userObj.getBoolean(StringDecoder.decrypt(""))) {
                        msg = handler.obtainMessage();
                        msg.what = 1792;
                        msg.obj = user + StringDecoder.decrypt("") + token;
                    } else {

                        //缓存结果
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), encrypedAccount
                        );
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), encrypedToken
                        );
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), encrypedUser
                        );
                        // realName and authTime are stored as received, unlike the encrypted
                        // account, token, user and secret key, and isSigned is stored as a
                        // boolean.
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), realName
                        );
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), authTime
                        );
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putString(
                                StringDecoder.decrypt(""), encrypedSecretKey
                        );
                        PrefsHelper.getInstance(MyApplication.getAppContext()).putBoolean(
                                StringDecoder.decrypt(""), isSigned
                        );

                        // 589841 carries no obj; the values cached above are the result the caller
                        // reads.
                        msg = handler.obtainMessage();
                        msg.what = 589841;
                    }

                } else {
                    // Any code other than 1000 logs the server message and hands the whole parsed
                    // response to the caller in msg.obj.
                    LogUtils.info(StringDecoder.decrypt(""), message);

                    msg = handler.obtainMessage();
                    msg.what = 589842;
                    msg.obj = resultObj;
                }
            } else {
                // A null response sends 589829 with no obj, the same code used for a JSON parse
                // failure.
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

                msg = handler.obtainMessage();
                msg.what = 589829;
            }

            // Reached only when every step above succeeded; a JSONException skips it and sends
            // 589829 from the catch instead.
            handler.sendMessage(msg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(589829);
        }
        // The AsyncTask result is always null; callers learn the outcome only through the Handler.
        return null;
    }
}
