// Stand-in for the CCB netpay SDK's CcbPayAliPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

public class CcbPayAliPlatform extends Platform {

    public static class Builder extends Platform.Builder<Builder> {
        public Builder() {
            super(new CcbPayAliPlatform());
        }
    }
}
