// Stand-in for the CCB netpay SDK's result listener (com.ccb.ccbnetpay, not served by any registry).
package com.ccb.ccbnetpay.message;

import java.util.Map;

public interface CcbPayResultListener {
    void onSuccess(Map<String, String> result);

    void onFailed(String msg);
}
