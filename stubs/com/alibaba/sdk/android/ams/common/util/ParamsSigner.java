// Stands in for the Alibaba AMS SDK's request params helper (not served by any registry): adds the params' signature from the app info store.
package com.alibaba.sdk.android.ams.common.util;

import com.lanvelia.gwdx.StringDecoder;

import java.util.Map;

public class ParamsSigner {
    public static Map<String, String> sign(Map<String, String> params) {
        String sign = com.alibaba.sdk.android.ams.common.b.AppInfoLocator.get().sign(params, null);
        params.put(StringDecoder.decrypt(""), sign);
        return params;
    }
}
