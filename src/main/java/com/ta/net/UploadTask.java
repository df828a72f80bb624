/*
 * A Runnable that reports the cached device identifier to a server. run calls runOnce, which
 * returns early when no network is available or a report is already marked as running. doReport
 * then builds a signed, encoded token from the cached id, sends it with HttpClient.request and
 * hands the result to ResponseHandler. A static volatile flag shared by all instances marks a
 * report in progress, and every failure is either swallowed or logged.
 */
package com.ta.net;

import android.content.Context;
import android.text.TextUtils;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.signing.RequestSigner;
import com.ta.signing.TokenEncoder;
import com.ta.util.Logger2;
import com.ta.util.NetworkUtils;
import com.ta.utdid2.device.DeviceIdManager;
import com.ta.utdid2.device.ResponseHandler;

public class UploadTask implements Runnable {
	private static volatile boolean sRunning = false;

	private Context mContext = null;

	public UploadTask(Context context) {
		super();
		this.mContext = context;
	}

	private void runOnce() {

		Logger2.logTrace();

		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			return;
		}

		if (!sRunning) {
			sRunning = true;
		} else {
			return;
		}

		try {
			doReport();
		} catch (Throwable t) {

		}

		// This is reached even when doReport threw, because the catch above swallows every
		// Throwable, so the flag cannot stay set after a failure.
		sRunning = false;
	}

	private boolean verifyData(String token) {

		HttpResult result = HttpClient.request(StringDecoder.decrypt(""), token,
				true);

		if (result == null) {
			return false;
		}

		// A null result counts as failure; otherwise ResponseHandler decides the outcome.
		return ResponseHandler.handleResponse(result);
	}

	private void doReport() {

		Logger2.logTrace();

		String token = buildToken();

		if (TextUtils.isEmpty(token)) {
			Logger2.logDebug(StringDecoder.decrypt(""));
			return;
		}

		if (verifyData(token)) {
			Logger2.logDebug(
					"",//$NON-NLS-1$
					StringDecoder.decrypt(""));
		} else {
			Logger2.logDebug(
					"",//$NON-NLS-1$
					StringDecoder.decrypt(""));//$NON-NLS-1$
		}
	}

	private String buildToken() {

		String deviceId = DeviceIdManager.getInstance().getCachedUtdid();

		// With no cached id there is nothing to sign, and doReport treats the null token as
		// nothing to send.
		if (TextUtils.isEmpty(deviceId)) {
			return null;
		}

		String sign = RequestSigner.sign(deviceId);

		if (Logger2.isDebugEnabled()) {
			Logger2.logRelease("", sign);
		}

		// The signature is replaced by its encrypted Base64 form, and that string is the token
		// sent to the server.
		sign = TokenEncoder.encryptToBase64(sign);

		return sign;
	}

	public void run() {
		try {
			runOnce();
		} catch (Throwable t) {
			Logger2.logError("", t);
		}
	}

}
