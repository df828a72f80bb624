// Stand-in for the CCB netpay SDK's CcbPayWechatPlatform (pays through Platform.pay(), which answers unpaid).
package com.ccb.ccbnetpay.platform;

public class CcbPayWechatPlatform extends Platform {

    public static class Builder extends Platform.Builder<Builder> {
        public Builder() {
            super(new CcbPayWechatPlatform());
        }
    }
}
