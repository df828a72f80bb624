/*
 * Fetches a value from one of four StringTable auto-login URLs, chosen by the debuggable flag and
 * mode, and stores it Sm2-encrypted in PrefsHelper. The GET goes through HttpUtil2 with the
 * account; when the response's message field matches a fixed value, one field of the response is
 * encrypted with a nonce appended and cached, and the Handler gets 589826. Every other outcome,
 * including a null response or any exception, sends 589840.
 */
package com.lanvelia.gwdx.utils.network;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;
import com.lanvelia.gwdx.strings.StringTable;
import com.lanvelia.gwdx.utils.HttpUtil2;
import com.lanvelia.gwdx.utils.LogUtils;
import com.lanvelia.gwdx.utils.PrefsHelper;
import com.lanvelia.gwdx.utils.Sm2Util;
import com.lanvelia.gwdx.utils.SystemUtils;

import org.json.JSONObject;

public class FetchUrlTask extends AsyncTask<String, Void, String> {

    private Context context;
    private Handler handler;
    private String account;
    private String mode;

    /**
     * mode must be non-null, since doInBackground calls equals on it outside the try block.
     */
    public FetchUrlTask(Context context, Handler handler, String account, String mode) {
        this.context = context;
        this.handler = handler;
        this.account = account;
        this.mode = mode;
    }

    @Override
    protected String doInBackground(String... params) {

        String url = SystemUtils.isDebuggable(context) ?
                                    StringTable.newAutoLoginUrl
                                    : StringTable.oldAutoLoginUrl;

        // 按调试状态与模式选择请求地址
        if (SystemUtils.isDebuggable(context)) {
            if (mode.equals(StringDecoder.decrypt(""))) {
                url = StringTable.newTypeAutoLoginUrl;
            } else {
                url = StringTable.newAutoLoginUrl;
            }
        } else {
            // Release builds use the old-type URL when mode matches the fixed value and the old
            // URL otherwise.
            url = (mode.equals(
                            StringDecoder.decrypt("")
                    ) ? StringTable.oldTypeAutoLoginUrl : StringTable.oldAutoLoginUrl);
        }

        try {
            String result = HttpUtil2.get(url, true, account);
            Message msg;
            if(result != null) {
                JSONObject resultObj = new JSONObject(result);
                // A missing message field throws JSONException, which the catch turns into 589840.
                String message = resultObj.getString(StringDecoder.decrypt(""));

                // 返回内容含需加密保存的值，只记录长度
                Log.d(
                        StringDecoder.decrypt(""),
                        StringDecoder.decrypt("") + result.length()
                );
                if(message.equals(StringDecoder.decrypt(""))) {
                    // A nonce is drawn only on success; the stored value encrypts the field
                    // followed by it, so "42" with nonce "abc" encrypts "42abc".
                    String nonce = SystemUtils.randomString(16);
                    String encrypedDynamicCode = Sm2Util.encrypt(resultObj.getString(
                            StringDecoder.decrypt(""))
                            + nonce,
                            null
                    );

                    PrefsHelper.getInstance(context).putString(
                            StringDecoder.decrypt(""),
                            encrypedDynamicCode
                    );

                    msg = handler.obtainMessage();
                    msg.what = 589826;
                } else {
                    // A message that does not match counts as failure with no obj, the same as a
                    // null response.
                    msg = handler.obtainMessage();
                    msg.what = 589840;
                }
            } else {
                LogUtils.info(StringDecoder.decrypt(""), StringDecoder.decrypt(""));

                msg = handler.obtainMessage();
                msg.what = 589840;
            }
            handler.sendMessage(msg);
        } catch (Exception e) {
            Log.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            e.printStackTrace();
            handler.sendEmptyMessage(589840);
        }
        return null;
    }
}
