// Stands in for the ACCS SDK's error codes (not served by any registry): SUCCESS, defined through the error package, with a numeric code of the stand-in's own.
package com.taobao.accs;

import com.alibaba.sdk.android.error.CodeGenerator;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.error.ErrorDefine;
import com.lanvelia.gwdx.StringDecoder;

public class AccsErrorCode {
    private static final ErrorDefine define = new ErrorDefine(StringDecoder.decrypt(""), new CodeGenerator() {
        @Override
        public String generateCodeStr(String module, String domain, String code) {
            return module + StringDecoder.decrypt("") + code;
        }
    });

    public static final ErrorCode SUCCESS = define.defineSdkError("200").msg(StringDecoder.decrypt("")).build();
}
