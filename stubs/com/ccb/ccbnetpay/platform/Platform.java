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

    /** The builder the platforms share: each one's Builder hands it a new platform of its kind. */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<B>> {
        protected final Platform platform;

        protected Builder(Platform platform) {
            this.platform = platform;
        }

        public B setActivity(Activity activity) {
            platform.activity = activity;
            return (B) this;
        }

        public B setListener(CcbPayResultListener listener) {
            platform.listener = listener;
            return (B) this;
        }

        public B setParams(String params) {
            platform.params = params;
            return (B) this;
        }

        public Platform build() {
            return platform;
        }
    }
}
