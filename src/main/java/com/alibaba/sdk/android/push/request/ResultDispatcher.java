/*
 * Routes a finished PushResult to a CommonCallback. A code containing the success code calls
 * onSuccess with the error code's message as data. Any other code calls onFailed and sends a
 * failure report with the device id through StatsReporter, even when the callback is null.
 */
package com.alibaba.sdk.android.push.request;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.push.CommonCallback;
import com.lanvelia.gwdx.StringDecoder;

public class ResultDispatcher {

    public static void dispatch(CommonCallback callback, PushResult result) {
        ErrorCode errorCode = result.getErrorCode();
        AmsLogger.getImportantLogger().i(StringDecoder.decrypt("") + errorCode);
        // contains, not equals, so any code that embeds the success code counts as success.
        if (errorCode.getCode().contains(com.alibaba.sdk.android.push.common.a.PushErrors.a.getCode())) {
            if (callback != null) {
                callback.onSuccess(errorCode.getMsg());
            }
        } else {
            if (callback != null) {
                callback.onFailed(errorCode.getCode(), errorCode.getMsg());
            }
            reportError(errorCode.getCode(), errorCode.getMsg());
        }
    }

    private static void reportError(String errorCode, String desc) {
        com.alibaba.sdk.android.ams.common.b.AppInfo deviceInfo = com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get();
        com.alibaba.sdk.android.push.d.StatsReporter timer = com.alibaba.sdk.android.push.d.StatsReporter.getInstance();
        // The report is skipped silently when either the AppInfo lookup or the StatsReporter
        // instance is null.
        if (timer != null && deviceInfo != null) {
            timer.reportFailure(errorCode, desc, deviceInfo.getDeviceId());
        }
    }
}
