// Stands in for the CCB shared-purse SDK's pay helper (not served by any registry): hands results to the listener, builds the result JSON, shows the loading dialog.
package com.garvenia.ccbsharedpursesdk.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener;

import org.json.JSONObject;

import java.util.Map;

public class CcbPayUtil {
    private static CcbPayUtil instance;
    private CcbPayResultListener listener;
    private Activity mContext;
    private ProgressDialog loadingDialog;

    public static CcbPayUtil getInstance() {
        if (instance == null) {
            synchronized (CcbPayUtil.class) {
                if (instance == null) {
                    instance = new CcbPayUtil();
                }
            }
        }
        return instance;
    }

    public void setListener(CcbPayResultListener listener) {
        this.listener = listener;
    }

    public void setmContext(Activity context) {
        mContext = context;
    }

    public String makeCallBack(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    public void onSendResultMsg(String msg) {
        if (listener != null) {
            listener.sendMessage(msg);
        }
    }

    public boolean isSuccess(JSONObject jsonObject) {
        return StringDecoder.decrypt("").equals(jsonObject.optString(StringDecoder.decrypt("")));
    }

    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public void showLoadingDialog() {
        if (mContext == null || mContext.isFinishing()) {
            return;
        }
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != mContext) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setOwnerActivity(mContext);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void showLoadingDialog(Activity activity) {
        mContext = activity;
        showLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }
}
