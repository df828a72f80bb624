/*
 * Routes ACCS responses for one service id to per-request callbacks held in `callbacks`, keyed by
 * request uuid, so a caller must put its callback in the map before the matching response can
 * reach it. A transport error code or an error code in the JSON body turns into `onFailure`.
 * Otherwise the JSON `callbackMethod` field picks the action: a register reply saves the device
 * token and marks the package bound in the shared static `AliasCache`, some replies write or clear
 * an `AnswerStore` entry, a list reply goes to `handleListAlias`, and the rest get a plain
 * `onSuccess`.
 */
package com.taobao.agoo.alias;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.error.ErrorCode;
import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.AccsErrorCode;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.accs.client.GlobalClientInfo;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.JsonUtility;
import com.taobao.accs.utl.UtilityImpl;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IListAliasCallback;
import com.taobao.agoo.IListAliasCallbackInner;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.AgooError;
import com.taobao.agoo.AnswerStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;
import org.json.JSONObject;

public class AgooResponseListener extends AccsAbstractDataListener {
	/**
	 * Shared by every instance: the first constructor builds it from the application context and
	 * later constructors reuse it.
	 */
	public static AliasCache aliasCache;
	/**
	 * Entries are removed in `onResponse`'s finally block once a response for the handled service
	 * id arrives, whatever the outcome.
	 */
	public Map<String, ICallback> callbacks = new HashMap<String, ICallback>();

	public AgooResponseListener(Context context) {
		if (aliasCache == null) {
			aliasCache = new AliasCache(context.getApplicationContext());
		}

	}

	/**
	 * Bind, unbind, send and data events are ignored; only responses are acted on.
	 */
	@Override
	public void onBind(String dataId, int code, TaoBaseService.ExtraInfo extraInfo) {
	}

	@Override
	public void onUnbind(String dataId, int code, TaoBaseService.ExtraInfo extraInfo) {
	}

	@Override
	public void onSendData(String dataId, String serviceId, int code, TaoBaseService.ExtraInfo extraInfo) {
	}

	@Override
	public void onData(String serviceId, String registerId, String taskId, byte[] orgData, TaoBaseService.ExtraInfo extraInfo) {
	}

	@Override
	public void onResponse(String serviceId, String uuid, int code, String message, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
		try {
			// Responses for other service ids return at once, and the finally block leaves their
			// map entries in place.
			if (StringDecoder.decrypt("").equals(serviceId)) {
				ICallback callback = callbacks.get(uuid);
				// A transport-level failure is reported straight from the code and message,
				// without reading the payload.
				if (code != AccsErrorCode.SUCCESS.getCodeInt()) {
					if (callback != null) {
						ErrorCode errorCode = AgooError.define(code, message).build();
						callback.onFailure(errorCode.getCode(), errorCode.getMsg());
					}

					return;
				}

				String dataString = new String(data, StringDecoder.decrypt(""));
				ALog.i(StringDecoder.decrypt(""), StringDecoder.decrypt(""), StringDecoder.decrypt(""), uuid, StringDecoder.decrypt(""), callback, StringDecoder.decrypt(""), dataString);
				JSONObject resObj = new JSONObject(dataString);
				String errCode = JsonUtility.getString(resObj, StringDecoder.decrypt(""), null);
				String callbackMethod = JsonUtility.getString(resObj, StringDecoder.decrypt(""), null);
				// A server-side error code in the body fails the callback, with the method name
				// plus a suffix as the message.
				if (!StringDecoder.decrypt("").equals(errCode)) {
					if (callback != null) {
						ErrorCode errorCode = AgooError.define(errCode, callbackMethod + StringDecoder.decrypt("")).build();
						callback.onFailure(errorCode.getCode(), errorCode.getMsg());
					}

					return;
				}

				String utdid;
				// For the register method an empty or missing token fails with the raw body as
				// detail; otherwise the token is stored, the package is marked bound, and only an
				// `IRegister` callback receives the token.
				if (StringDecoder.decrypt("").equals(callbackMethod)) {
					String deviceToken = JsonUtility.getString(resObj, StringDecoder.decrypt(""), null);
					if (TextUtils.isEmpty(deviceToken)) {
						if (callback != null) {
							ErrorCode errorCode = AgooError.define(StringDecoder.decrypt(""), callbackMethod + StringDecoder.decrypt("")).detail(dataString).build();
							callback.onFailure(errorCode.getCode(), errorCode.getMsg());
						}

						return;
					}

					Config.setDeviceToken(GlobalClientInfo.getContext(), deviceToken);
					aliasCache.markAliasDone(GlobalClientInfo.getContext().getPackageName());
					if (callback instanceof IRegister) {
						UtilityImpl.saveUtdid(StringDecoder.decrypt(""), GlobalClientInfo.getContext());
						((IRegister) callback).onSuccess(deviceToken);
					}

					return;
				}

				// Neither of these two branches returns, so after writing or clearing the
				// `AnswerStore` entry keyed by `callback.extra`, control falls through to the
				// success dispatch below.
				if (StringDecoder.decrypt("").equals(callbackMethod)) {
					utdid = JsonUtility.getString(resObj, StringDecoder.decrypt(""), null);
					if (utdid != null && callback != null && callback.extra != null) {
						AnswerStore.save(GlobalClientInfo.getContext(), callback.extra, utdid);
					}
				}

				if (StringDecoder.decrypt("").equals(callbackMethod) && callback != null && callback.extra != null) {
					AnswerStore.save(GlobalClientInfo.getContext(), callback.extra, null);
				}

				// A method equal to any of these six names gets a plain `onSuccess`. Otherwise the
				// list method goes to `handleListAlias`, two more names get `onSuccess`, and any
				// other name notifies no one.
				if (!StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod)) {
					if (StringDecoder.decrypt("").equals(callbackMethod)) {
						// The cast does not fail on a null callback; `handleListAlias` checks for
						// null itself.
						this.handleListAlias(resObj, (IListAliasCallback) callback);
					} else {
						if (!StringDecoder.decrypt("").equals(callbackMethod) && !StringDecoder.decrypt("").equals(callbackMethod) || callback == null) {
							return;
						}

						callback.onSuccess();
					}
				} else if (callback != null) {
					callback.onSuccess();
				}
			} else {
				return;
			}
		} catch (Throwable e) {
			ALog.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
		} finally {
			// The finally block also runs on every early return above, so each handled uuid leaves
			// the map.
			if (StringDecoder.decrypt("").equals(serviceId)) {
				callbacks.remove(uuid);
			}

		}

	}

	/**
	 * A missing map becomes an empty one, so callbacks never get null. `IListAliasCallbackInner`
	 * receives the whole map, and other callbacks receive just its keys as a list.
	 */
	private void handleListAlias(JSONObject jsonMessage, IListAliasCallback callback) {
		Map<String, String> resultMap = JsonUtility.getMap(jsonMessage, StringDecoder.decrypt(""));
		if (resultMap == null) {
			resultMap = new HashMap();
		}

		if (callback != null) {
			if (callback instanceof IListAliasCallbackInner) {
				((IListAliasCallbackInner) callback).onSuccess(resultMap);
			} else {
				callback.onSuccess(new ArrayList<String>(resultMap.keySet()));
			}
		}

	}
}
