/*
 * Holds the request parameters and host activity for a payment, and supplies the shared steps that
 * subclasses build on. pay() logs the parameters, shows the loading dialog and reports an error
 * when either the activity or the parameters are missing. getPubParams builds a suffix carrying
 * the system version. onSendMessage delivers errors through the CcbPayUtil singleton.
 */
package com.garvenia.ccbsharedpursesdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;
import com.garvenia.ccbsharedpursesdk.util.CcbSdkLogUtil;

import java.util.HashMap;
import java.util.Map;

public class BasePay {
	protected String params;
	protected Activity mActivity;

	public void pay() {
		CcbSdkLogUtil.i(StringDecoder.decode(""), params);
		showLoadingDialog();
		if ((null == mActivity) || (TextUtils.isEmpty(params))) {// activity missing or params empty
			onSendMessage(StringDecoder.decode(""));
			return;
		}
	}

	protected String getPubParams() {

		StringBuffer version = new StringBuffer();

		version.append(StringDecoder.decode("") + CcbPayUtil.getInstance().getSysVersion());

		return version.toString();
	}

	/**
	 * Dismisses the dialog before anything else, so each error path that ends here also closes it.
	 * The fixed entries plus errCodeDes are turned into a callback string by makeCallBack before
	 * delivery.
	 */
	protected void onSendMessage(String errCodeDes) {
		dismissLoadingDialog();
		Map<String, String> msgApi = new HashMap<String, String>();

		msgApi.put(StringDecoder.decode(""), StringDecoder.decode(""));
		msgApi.put(StringDecoder.decode(""), "");
		msgApi.put(StringDecoder.decode(""), errCodeDes);

		String callBack = CcbPayUtil.getInstance().makeCallBack(msgApi);

		CcbPayUtil.getInstance().onSendResultMsg(callBack);

	}

	protected void showLoadingDialog() {
		CcbPayUtil.getInstance().showLoadingDialog();
	}

	protected void dismissLoadingDialog() {
		CcbPayUtil.getInstance().dismissLoadingDialog();
	}
}
