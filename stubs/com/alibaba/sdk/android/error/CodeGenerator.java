// Stands in for the Alibaba SDK error package's code generator (not served by any registry).
package com.alibaba.sdk.android.error;

public abstract class CodeGenerator {
    public abstract String generateCodeStr(String module, String domain, String code);
}
