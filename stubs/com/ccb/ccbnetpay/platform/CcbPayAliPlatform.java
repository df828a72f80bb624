// Stand-in for the CCB netpay SDK's CcbPayAliPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayAliPlatform extends Platform {

    public static class Builder {
        private final CcbPayAliPlatform platform = new CcbPayAliPlatform();

        public Builder setActivity(Activity activity) {
            platform.activity = activity;
            return this;
        }

        public Builder setListener(CcbPayResultListener listener) {
            platform.listener = listener;
            return this;
        }

        public Builder setParams(String params) {
            platform.params = params;
            return this;
        }

        public Platform build() {
            return platform;
        }
    }
}
