// Stand-in for the CCB netpay SDK's payment platform: a billing service with no bank app here, so pay() answers unpaid.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public abstract class Platform {
    public enum PayStyle { APP_OR_H5_PAY }

    protected Activity activity;
    protected CcbPayResultListener listener;
    protected String params;

    public void pay() {
        listener.onFailed(getClass().getSimpleName() + ": unpaid, no CCB payment service here");
    }
}
