// Stands in for the agoo SDK's error codes (not served by any registry), defined through the error package; the codes are hidden strings.
package com.taobao.agoo;

import com.alibaba.sdk.android.error.CodeGenerator;
import com.alibaba.sdk.android.error.ErrorBuilder;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.error.ErrorDefine;
import com.lanvelia.gwdx.StringDecoder;

// The agoo error codes.
public class AgooError {
    private static final ErrorDefine errorDefine = new ErrorDefine(StringDecoder.decrypt(""), new CodeGenerator() {
        @Override
        public String generateCodeStr(String module, String domain, String code) {
            return module + StringDecoder.decrypt("") + code;
        }
    });

    public static final ErrorCode INVALID_ARG = errorDefine.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt("")).build();

    public static ErrorBuilder define(int code, String msg) {
        return errorDefine.defineSdkError(StringDecoder.decrypt("") + code).msg(msg);
    }

    public static ErrorBuilder define(String code, String msg) {
        return errorDefine.defineSdkError(code).msg(msg);
    }
}
