/*
 * Background login requests that post JSON to a mode-dependent address and report to a Handler by
 * message code. Each task builds its parameters on the AsyncTask worker thread. It appends a fresh
 * nonce to every secret before Sm2Util.encrypt and also sends the nonce in plain. The password and
 * SMS-code logins share sendLoginResult, which posts through HttpUtil2 and lets loginResult read
 * the answer, save the session to PrefsHelper and pick the message code. The device-verification
 * task reads its own answer.
 */
package com.lanvelia.gwdx.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.lanvelia.gwdx.MyApplication;
import com.lanvelia.gwdx.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen's requests. Three of them are the tasks in utils/network; the other three are
 * the password login, the SMS-code login and the device-verification code request.
 */
public class LoginRequests {

    /** Verify-code login submit: utils/network/EncryptedPostTask. */
    public static class EncryptedPostTask extends com.lanvelia.gwdx.utils.network.EncryptedPostTask {
        /**
         * These three subclasses only forward their arguments unchanged to the superclass
         * constructors.
         */
        public EncryptedPostTask(Context context, String account, String password, String phone, String verifyKey, String smsCode, Handler handler, String mode) {
            super(context, account, password, phone, verifyKey, smsCode, handler, mode);
        }
    }

    /** Auto-login with the saved account: utils/network/FetchUrlTask. */
    public static class FetchUrlTask extends com.lanvelia.gwdx.utils.network.FetchUrlTask {
        public FetchUrlTask(Context context, Handler handler, String account, String mode) {
            super(context, handler, account, mode);
        }
    }

    /** SMS-code request of the login screen: utils/network/ResultSubmitTask. */
    public static class ResultSubmitTask extends com.lanvelia.gwdx.utils.network.ResultSubmitTask {
        public ResultSubmitTask(Context context, String account, String phone, JSONObject params, Handler handler, String mode) {
            super(context, account, phone, params, handler, mode);
        }
    }

    /**
     * mode has to be non-null because equals is called on it. Debuggable builds pick one of two
     * decoded addresses by comparing mode with a decoded value.
     */
    private static String requestUrl(Context context, String mode) {
        if (SystemUtils.isDebuggable(context)) {
            if (mode.equals(StringDecoder.decrypt(""))) {
                return StringDecoder.decrypt("");
            }
            return StringDecoder.decrypt("");
        }
        return StringDecoder.decrypt(mode.equals(StringDecoder.decrypt("")) ? "" : "");
    }

    /**
     * Reads a login answer: 1000 stores the session (or asks for a new password) and reports
     * 589845 / 1792; any other answer is returned as null for the caller to report.
     */
    private static Message loginResult(Handler handler, JSONObject resultObj, String account, String nonce) throws JSONException {
        // The code is read as a string and then parsed, so non-numeric text throws
        // NumberFormatException rather than JSONException. Any code other than 1000 returns null
        // so that the caller reports the refusal.
        int code = Integer.parseInt(resultObj.getString(StringDecoder.decrypt("")));
        if (code != 1000) {
            return null;
        }
        // The data field holds JSON text, so it is parsed a second time, and the user object
        // inside it is parsed the same way.
        JSONObject data = new JSONObject(resultObj.getString(StringDecoder.decrypt("")));
        String token = data.get(StringDecoder.decrypt("")).toString();
        JSONObject userObj = new JSONObject(data.get(StringDecoder.decrypt("")).toString());
        String user = userObj.get(StringDecoder.decrypt("")).toString();
        // Only the real name and the signed flag are optional, defaulting to empty and false. Any
        // other missing key throws JSONException, which the tasks report as 589829.
        String realName = userObj.optString(StringDecoder.decrypt(""));
        String authTime = userObj.get(StringDecoder.decrypt("")).toString();
        String secretKey = userObj.get(StringDecoder.decrypt("")).toString();
        boolean isSigned = data.optBoolean(StringDecoder.decrypt(""));

        Message msg = handler.obtainMessage();
        // When the user object's decoded flag is true, nothing is saved. Code 1792 carries the
        // user and token joined by a decoded separator, for a forced password change.
        if (userObj.getBoolean(StringDecoder.decrypt(""))) {
            msg.what = 1792;
            msg.obj = user + StringDecoder.decrypt("") + token;
            return msg;
        }
        PrefsHelper prefs = PrefsHelper.getInstance(MyApplication.getAppContext());
        // The typed account, token, server user value and secret key are saved encrypted with the
        // request's nonce appended. The real name, auth time and signed flag are saved in plain.
        prefs.putString(StringDecoder.decrypt(""), Sm2Util.encrypt(account + nonce, null));
        prefs.putString(StringDecoder.decrypt(""), Sm2Util.encrypt(token + nonce, null));
        prefs.putString(StringDecoder.decrypt(""), Sm2Util.encrypt(user + nonce, null));
        prefs.putString(StringDecoder.decrypt(""), realName);
        prefs.putString(StringDecoder.decrypt(""), authTime);
        prefs.putString(StringDecoder.decrypt(""), Sm2Util.encrypt(secretKey + nonce, null));
        prefs.putBoolean(StringDecoder.decrypt(""), isSigned);
        msg.what = 589845;
        return msg;
    }

    /**
     * Posts a login request and reports its answer: 589845 / 1792 from loginResult, the refusal
     * (for the password login 1051, device verification, among them) as {@code refused} with the
     * answer, and 589829 when nothing came back.
     */
    private static void sendLoginResult(Handler handler, JSONObject paramsObj, String requestUrl, String user, String nonce, int refused) throws JSONException {
        String result = HttpUtil2.post(paramsObj.toString(), requestUrl);
        // Only the answer's length is logged, or 0 when nothing came back.
        LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + (result == null ? 0 : result.length()));

        Message msg;
        if (result != null) {
            JSONObject resultObj = new JSONObject(result);
            // The typed user is passed here, not the server's user value, so the typed user is
            // what gets saved under the account key.
            msg = loginResult(handler, resultObj, user, nonce);
            if (msg == null) {
                msg = handler.obtainMessage();
                // Answers other than 1000 go out under the task's refused code, with the parsed
                // answer object as obj.
                msg.what = refused;
                msg.obj = resultObj;
            }
        } else {
            msg = handler.obtainMessage();
            msg.what = 589829;
        }
        // The handler processes the message on its own looper thread, not on this background
        // thread.
        handler.sendMessage(msg);
    }

    /** Password login. */
    public static class EncryptedRequestTask extends AsyncTask {
        private Context context;
        private String user;
        private String password;
        private Handler handler;
        private String mode;

        /**
         * Raw AsyncTask whose parameters and return value are unused. Start it with execute() and
         * read the outcome from the handler.
         */
        public EncryptedRequestTask(Context context, String user, String password, Handler handler, String mode) {
            this.context = context;
            this.user = user;
            this.password = password;
            this.handler = handler;
            this.mode = mode;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String requestUrl = requestUrl(context, mode);
            JSONObject paramsObj = new JSONObject();
            try {
                // A new nonce is made for each request and used for every encrypted field and for
                // the saved session.
                String nonce = SystemUtils.randomString(16);
                //POST参数
                paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(user + nonce, null));
                paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(password + nonce, null));
                paramsObj.put(StringDecoder.decrypt(""), nonce);
                paramsObj.put(StringDecoder.decrypt(""), PushServiceFactory.getCloudPushService().getDeviceId());

                // 589828 is the refusal code for the password login.
                sendLoginResult(handler, paramsObj, requestUrl, user, nonce, 589828);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failure to build or parse JSON is reported as 589829, the same code as no
                // answer.
                handler.sendEmptyMessage(589829);
            }
            return null;
        }
    }

    /** SMS-code login. */
    public static class EncryptedSubmitTask extends AsyncTask {
        private Context context;
        private String user;
        private String phone;
        private String code;
        private String verifyToken;
        private Handler handler;
        private String mode;

        public EncryptedSubmitTask(Context context, String user, String phone, String code, String verifyToken, Handler handler, String mode) {
            this.context = context;
            this.user = user;
            this.phone = phone;
            this.code = code;
            this.verifyToken = verifyToken;
            this.handler = handler;
            this.mode = mode;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String requestUrl = requestUrl(context, mode);
            JSONObject paramsObj = new JSONObject();
            try {
                String nonce = SystemUtils.randomString(16);
                //POST参数
                paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(user + nonce, null));
                paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(phone + nonce, null));
                // The SMS code and the verify token are sent without encryption.
                paramsObj.put(StringDecoder.decrypt(""), code);
                paramsObj.put(StringDecoder.decrypt(""), verifyToken);
                paramsObj.put(StringDecoder.decrypt(""), nonce);
                paramsObj.put(StringDecoder.decrypt(""), PushServiceFactory.getCloudPushService().getDeviceId());

                // 589846 is the refusal code for the SMS-code login.
                sendLoginResult(handler, paramsObj, requestUrl, user, nonce, 589846);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(589829);
            }
            return null;
        }
    }

    /** Device verification: sends the SMS code to the given phone. */
    public static class EncryptedQueryTask extends AsyncTask {
        private Context context;
        private String phone;
        private String verifyKey;
        private JSONObject captcha;
        private Handler handler;
        private String mode;

        public EncryptedQueryTask(Context context, String phone, String verifyKey, JSONObject captcha, Handler handler, String mode) {
            this.context = context;
            this.phone = phone;
            this.verifyKey = verifyKey;
            this.captcha = captcha;
            this.handler = handler;
            this.mode = mode;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            String requestUrl = requestUrl(context, mode);
            JSONObject paramsObj = new JSONObject();
            try {
                String nonce = SystemUtils.randomString(16);
                //POST参数
                paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(phone + nonce, null));
                paramsObj.put(StringDecoder.decrypt(""), verifyKey);
                paramsObj.put(StringDecoder.decrypt(""), nonce);
                // captcha has to be non-null and contain the decoded key, otherwise this throws
                // NullPointerException or JSONException.
                paramsObj.put(StringDecoder.decrypt(""), captcha.getString(StringDecoder.decrypt("")));

                String result = HttpUtil2.post(paramsObj.toString(), requestUrl);
                // Unlike sendLoginResult, this logs the whole answer text.
                LogUtils.debug(StringDecoder.decrypt(""), StringDecoder.decrypt("") + result);

                Message msg = handler.obtainMessage();
                if (result != null) {
                    JSONObject resultObj = new JSONObject(result);
                    // Only the decoded status value gives 589833. Any other status, no answer or a
                    // JSON failure gives 9437200, with obj set only when an answer was parsed, so
                    // the handler has to allow a null obj.
                    if (resultObj.getString(StringDecoder.decrypt("")).equals(StringDecoder.decrypt(""))) {
                        msg.what = 589833;
                    } else {
                        // message and, while the code is cooling down, the seconds left
                        msg.what = 9437200;
                        msg.obj = resultObj;
                    }
                } else {
                    msg.what = 9437200;
                }
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(9437200);
            }
            return null;
        }
    }
}
