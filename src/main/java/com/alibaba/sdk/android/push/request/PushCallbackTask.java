/*
 * A request task that forwards its finished result to a CommonCallback. onPostExecute casts the
 * result and runs the base handleResult, then the private overload with getResultCode(). A
 * transport error other than PushErrors.a goes straight to onFailed; otherwise
 * ResponseParser.parseResult turns the reply into a success string or a PushException. buildParams
 * signs the call parameters through ParamsSigner.
 */
package com.alibaba.sdk.android.push.request;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;

public class PushCallbackTask extends com.alibaba.sdk.android.push.common.util.request.RequestTask {
    private final CommonCallback callback;
    private static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));

    public PushCallbackTask(Context context, String hostUrl, CommonCallback callback) {
        super(context, hostUrl);
        this.callback = callback;
    }

    @Override
    protected void handleResult(com.alibaba.sdk.android.push.common.util.request.CallResult result) {
        super.handleResult(result);
        handleResult(getResultCode(), result, this.callback);
    }

    @Override
    protected void onPostExecute(Object callResult) {
        handleResult((com.alibaba.sdk.android.push.common.util.request.CallResult) callResult);
    }

    /**
     * With a null callback nothing happens, not even the debug log line.
     */
    private void handleResult(int resultCode, com.alibaba.sdk.android.push.common.util.request.CallResult result, CommonCallback callback) {
        if (callback != null) {
            logger.d(StringDecoder.decrypt("") + resultCode + StringDecoder.decrypt("") + result.errorCode+ StringDecoder.decrypt("") + result.code + StringDecoder.decrypt("")+ result.message);
            // Only an exact match with the success code continues; compare ResultDispatcher, which
            // uses contains.
            if (!result.errorCode.getCode().equals(com.alibaba.sdk.android.push.common.a.PushErrors.a.getCode())) {
                callback.onFailed(result.errorCode.getCode(), result.errorCode.getMsg());
                return;
            }
            int code = result.code;
            String msg = result.message;
            String errorCode = null;
            ErrorCode error = null;
            boolean failed = false;
            // onSuccess runs inside the try, so an exception thrown by the callback itself is
            // caught below and also reported through onFailed.
            try {
                String data = ResponseParser.parseResult(resultCode, code, msg);
                callback.onSuccess(data);
            } catch (com.alibaba.sdk.android.push.b.PushException e) {
                logger.e(StringDecoder.decrypt(""), e);
                errorCode = e.getErrorCode().getCode();
                error = e.getErrorCode();
                failed = true;
            }catch (Throwable e) {
                logger.e(StringDecoder.decrypt(""), e);
                // Any non-PushException failure is wrapped as PushErrors.k, with its message and
                // stack trace as detail.
                error = com.alibaba.sdk.android.push.common.a.PushErrors.k.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build();
                errorCode = error.getCode();
                failed = true;
            }
            // Calling onFailed once here, after the catch blocks, gives both failure branches the
            // same single exit.
            if(failed) {
                callback.onFailed(errorCode, error.getMsg());
            }
        }
    }

    @Override
    protected Map<String, String> buildParams(Context context, Map<String, String> callParams) {
        return com.alibaba.sdk.android.ams.common.util.ParamsSigner.sign(callParams);
    }
}
