// Stand-in for the CCB netpay SDK's WeChat holder: no WeChat app id is registered here.
package com.ccb.ccbnetpay.platform;

public class CCBWXPayAPI {
    private static final CCBWXPayAPI instance = new CCBWXPayAPI();

    public static CCBWXPayAPI getInstance() {
        return instance;
    }

    public String getAppId() {
        return "";
    }
}
