// Stand-in for the CCB netpay SDK's CcbPayUnionPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

public class CcbPayUnionPlatform extends Platform {

    public static class Builder extends Platform.Builder<Builder> {
        public Builder() {
            super(new CcbPayUnionPlatform());
        }
    }
}
