/*
 * Submits a result for an account and phone to a URL picked by the debuggable flag and mode, then
 * reports to a Handler. The POST body holds the account and phone, each Sm2-encrypted with the
 * same nonce appended, the nonce itself, and one field copied from the caller's params. A response
 * code matching a fixed string gives 589843, any other code 589844, both with the parsed response
 * in msg.obj; a null response or a JSON error also gives 589844, but with no obj.
 */
package com.lanvelia.gwdx.utils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.lanvelia.gwdx.StringDecoder;
import com.lanvelia.gwdx.utils.HttpUtil2;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultSubmitTask extends AsyncTask {

    private Context context;

    private String phone;
    private String account;
    private Handler handler;
    private String mode;
    private JSONObject params;

    /**
     * mode must be non-null because doInBackground calls equals on it before the try block.
     */
    public ResultSubmitTask(Context context, String account, String phone, JSONObject params, Handler handler, String mode)
    {
        this.context = context;
        this.phone = phone;
        this.account = account;
        this.handler = handler;
        this.mode = mode;
        this.params = params;
    }

    @Override
    protected Object doInBackground(Object[] objects)
    {
        String requestUrl;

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
            // One nonce serves both encrypted values, so account "u1" and phone "123" with nonce
            // "abc" encrypt "u1abc" and "123abc".
            String nonce = SystemUtils.randomString(16);
            //POST参数
            paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(account + nonce, null));
            paramsObj.put(StringDecoder.decrypt(""), Sm2Util.encrypt(phone + nonce, null));
            paramsObj.put(StringDecoder.decrypt(""), nonce);
            // A missing key in params throws JSONException before any request is sent, ending in
            // 589844.
            paramsObj.put(StringDecoder.decrypt(""), params.getString(
                    StringDecoder.decrypt("")
            ));

            LogUtils.debug(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + paramsObj.toString()
            );

            String result = HttpUtil2.post(paramsObj.toString(), requestUrl);

            LogUtils.debug(
                    StringDecoder.decrypt(""),
                    StringDecoder.decrypt("") + result
            );

            Message msg;
            //解析返回过来的参数
            if(result != null) {
                JSONObject resultObj = new JSONObject(result);

                String code = resultObj.getString(
                        StringDecoder.decrypt("")
                );
                String info = resultObj.getString(
                        StringDecoder.decrypt("")
                );

                // The code is compared as a string here, not parsed to a number as in the login
                // task.
                if(code.equals(StringDecoder.decrypt(""))) {
                    msg = handler.obtainMessage();
                    msg.what = 589843;
                    msg.obj = resultObj;
                } else {
                    LogUtils.info(StringDecoder.decrypt(""), info);

                    msg = handler.obtainMessage();
                    msg.what = 589844;
                    msg.obj = resultObj;
                }
            } else {
                // Handlers must allow a null msg.obj on 589844, since this path and the catch
                // block send it without the response.
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

                msg = handler.obtainMessage();
                msg.what = 589844;
            }

            handler.sendMessage(msg);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(589844);
        }
        return null;
    }
}
