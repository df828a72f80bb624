package com.alibaba.sdk.android.error;

import com.lanvelia.gwdx.StringDecoder;

// Makes error codes of one module; codes are not registered, so equal codes may be defined twice.
public class ErrorDefine {
    private final String module;
    private final CodeGenerator generator;

    public ErrorDefine(String module, CodeGenerator generator) {
        this.module = module;
        this.generator = generator;
    }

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
