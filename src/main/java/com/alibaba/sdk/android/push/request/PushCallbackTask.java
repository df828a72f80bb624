package com.alibaba.sdk.android.push.request;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;

public class PushCallbackTask extends com.alibaba.sdk.android.push.common.util.a.c {
    private final CommonCallback callback;
    private static final AmsLogger logger2 = AmsLogger.getLogger(StringDecoder.decrypt(""));

    public PushCallbackTask(Context context, String hostUrl, CommonCallback callback) {
        super(context, hostUrl);
        this.callback = callback;
    }

    @Override
    protected void a(com.alibaba.sdk.android.push.common.util.a.b result) {
        super.a(result);
        handleResult(a(), result, this.callback);
    }

    @Override
    protected void onPostExecute(Object callResult) {
        a((com.alibaba.sdk.android.push.common.util.a.b) callResult);
    }

    private void handleResult(int resultCode, com.alibaba.sdk.android.push.common.util.a.b result, CommonCallback callback) {
        if (callback != null) {
            logger2.d(StringDecoder.decrypt("") + resultCode + StringDecoder.decrypt("") + result.c+ StringDecoder.decrypt("") + result.b + StringDecoder.decrypt("")+ result.a);
            if (!result.c.getCode().equals(com.alibaba.sdk.android.push.common.a.d.a.getCode())) {
                callback.onFailed(result.c.getCode(), result.c.getMsg());
                return;
            }
            int code = result.b;
            String msg = result.a;
            String errorCode = null;
            ErrorCode error = null;
            boolean something = false;
            try {
                String data = ResponseParser.parseResult(resultCode, code, msg);
                callback.onSuccess(data);
            } catch (com.alibaba.sdk.android.push.b.f e) {
                logger2.e(StringDecoder.decrypt(""), e);
                errorCode = e.a().getCode();
                error = e.a();
                something = true;
            }catch (Throwable e) {
                logger2.e(StringDecoder.decrypt(""), e);
                error = com.alibaba.sdk.android.push.common.a.d.k.copy().msg(e.getMessage()).detail(Log.getStackTraceString(e)).build();
                errorCode = error.getCode();
                something = true;
            }
            if(something) {
                callback.onFailed(errorCode, error.getMsg());
            }
        }
    }

    @Override
    protected Map<String, String> a(Context context, Map<String, String> callParams) {
        return com.alibaba.sdk.android.ams.common.util.c.a(callParams);
    }
}
