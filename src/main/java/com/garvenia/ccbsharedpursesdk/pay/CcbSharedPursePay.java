/*
 * Runs a payment in two requests. pay() validates, then getPayUrlReq posts the parameters with the
 * public suffix appended and reads a path from a successful reply. submitPayUrl then splits that
 * path into an address and a body, posts again and opens CcbH5PayActivity with the returned URL.
 * Each failure ends either in onSendMessage or in the raw reply being forwarded, both through the
 * CcbPayUtil singleton, whose listener and context the constructor sets.
 */
package com.garvenia.ccbsharedpursesdk.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.garvenia.ccbsharedpursesdk.activity.CcbH5PayActivity;
import com.garvenia.ccbsharedpursesdk.message.CcbPayResultListener;
import com.garvenia.ccbsharedpursesdk.util.CcbPayUtil;
import com.garvenia.ccbsharedpursesdk.util.CcbSdkLogUtil;
import com.garvenia.ccbsharedpursesdk.util.HttpUtil;

import org.json.JSONObject;

/**
 * 
 * Title: CcbSharedPursePay.java
 * 
 * Description: 共享钱包支付
 * 
 */
public class CcbSharedPursePay extends BasePay {

	private final String TAG = StringDecoder.decode("");

	/**
	 * 步骤1: 获取最终PayUrl
	 */
	private void getPayUrlReq() {

		// This appends to the field itself, so a second pay() on the same instance sends the
		// suffix twice.
		this.params += getPubParams();

		CcbSdkLogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + params);

		HttpUtil.httpSendPost(StringDecoder.decode(""), params, new HttpUtil.SendCallBack() {

			@Override
			public void success(final String result) {
				CcbSdkLogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + result);
				if (TextUtils.isEmpty(result)) {
					onSendMessage(StringDecoder.decode(""));
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					// On an unsuccessful status the raw reply is forwarded unchanged rather than
					// wrapped by onSendMessage, which is why the dialog is dismissed here
					// explicitly.
					if(CcbPayUtil.getInstance().isSuccess(jsonObject)){

						String path = jsonObject.getString(StringDecoder.decode(""));

						submitPayUrl(path);
					}else{
						dismissLoadingDialog();
						CcbPayUtil.getInstance().onSendResultMsg(result);
					}
					
				} catch (Exception e) {
					CcbSdkLogUtil.i(StringDecoder.decode(""), e.getMessage());
					onSendMessage(StringDecoder.decode("") + e.getMessage());
				}
			}

			@Override
			public void failed(Exception e) {
				CcbSdkLogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
				onSendMessage(StringDecoder.decode("") + e.getMessage());
			}
		});

	}

	/**
	 * 步骤2: 提交PayUrl
	 * 
	 * @param payUrl 支付地址
	 */
	private void submitPayUrl(String payUrl) {
		CcbSdkLogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + payUrl);
		// [0] is the request address, [1] the posted body
		String[] pathArray = payUrl.split(StringDecoder.decode(""));

		// Requires the split to give at least two parts; otherwise indexing [1] throws here,
		// before any request is made.
		HttpUtil.httpSendPost(pathArray[0], pathArray[1], new HttpUtil.SendCallBack() {

			@Override
			public void success(final String result) {
				CcbSdkLogUtil.i(StringDecoder.decode("") + result);
				if (TextUtils.isEmpty(result)) {
					onSendMessage(StringDecoder.decode(""));
					return;
				}
				try {
					// The dialog is dismissed before parsing so that it closes whether the reply
					// succeeds, reports failure or throws.
					dismissLoadingDialog();
					JSONObject jsonObject = new JSONObject(result);

					if(CcbPayUtil.getInstance().isSuccess(jsonObject)){
						String url = jsonObject.getString(StringDecoder.decode(""));

						mActivity.startActivity(CcbH5PayActivity.creatIntent(mActivity, url));
					}else{
						CcbPayUtil.getInstance().onSendResultMsg(result);
					}
					
				} catch (Exception e) {
					CcbSdkLogUtil.i(StringDecoder.decode(""), e.getMessage());
					onSendMessage(StringDecoder.decode("") + e.getMessage());
				}
			}

			@Override
			public void failed(Exception e) {
				CcbSdkLogUtil.i(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
				onSendMessage(StringDecoder.decode("") + e.getMessage());
			}
		});

	}

	@Override
	public void pay() {
		super.pay();
		// super.pay() has already reported a missing activity or missing parameters, so repeating
		// its check here only stops the request chain from starting.
		if ((null == mActivity) || (TextUtils.isEmpty(params))) return;
		getPayUrlReq();
	}

	public CcbSharedPursePay(Builder builder) {
		super();

		this.params = builder.params;
		this.mActivity = builder.activity;

		// The listener and context are stored on the CcbPayUtil singleton, so the most recently
		// built instance decides where results are delivered.
		CcbPayUtil.getInstance().setListener(builder.listener);
		CcbPayUtil.getInstance().setmContext(mActivity);
	}

	public static class Builder {
		private String params;
		private Activity activity;
		private CcbPayResultListener listener = null;

		public BasePay build() {
			return new CcbSharedPursePay(this);
		}

		public Builder setParams(String val) {
			params = val;

			return this;
		}

		public Builder setActivity(Activity val) {
			activity = val;
			return this;
		}

		public Builder setListener(CcbPayResultListener val) {
			this.listener = val;
			return this;
		}

	}

}
