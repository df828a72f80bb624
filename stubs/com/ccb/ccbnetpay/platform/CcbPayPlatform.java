// Stand-in for the CCB netpay SDK's CcbPayPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

public class CcbPayPlatform extends Platform {

    private Platform.PayStyle payStyle;

    public static class Builder extends Platform.Builder<Builder> {
        public Builder() {
            super(new CcbPayPlatform());
        }

        public Builder setPayStyle(Platform.PayStyle style) {
            ((CcbPayPlatform) platform).payStyle = style;
            return this;
        }
    }
}
