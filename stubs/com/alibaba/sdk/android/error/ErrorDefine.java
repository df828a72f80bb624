// Stands in for the Alibaba SDK error package's error table definer (not served by any registry).
package com.alibaba.sdk.android.error;

import com.lanvelia.gwdx.StringDecoder;

public class ErrorDefine {
    private final String module;
    private final CodeGenerator generator;

    public ErrorDefine(String module, CodeGenerator generator) {
        this.module = module;
        this.generator = generator;
    }

    // the same code may be defined more than once
    private ErrorBuilder define(String domain, String code) {
        return new ErrorBuilder(generator.generateCodeStr(module, domain, code));
    }

    public ErrorBuilder defineSdkError(String code) {
        return define(StringDecoder.decrypt(""), code);
    }

    public ErrorBuilder defineServerError(String code) {
        return define(StringDecoder.decrypt(""), code);
    }

    public ErrorBuilder defineAndroidError(String code) {
        return define(StringDecoder.decrypt(""), code);
    }
}
