package com.alibaba.sdk.android.error;

public abstract class CodeGenerator {
    public abstract String generateCodeStr(String module, String domain, String code);
}
