// Stand-in for the CCB netpay SDK's CcbPayPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

import android.app.Activity;

import com.ccb.ccbnetpay.message.CcbPayResultListener;

public class CcbPayPlatform extends Platform {

    private Platform.PayStyle payStyle;

    public static class Builder {
        private final CcbPayPlatform platform = new CcbPayPlatform();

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

        public Builder setPayStyle(Platform.PayStyle style) {
            platform.payStyle = style;
            return this;
        }

        public Platform build() {
            return platform;
        }
    }
}
