// Stands in for the Alibaba SDK error package's error code (not served by any registry).
package com.alibaba.sdk.android.error;

import java.util.ArrayList;
import java.util.List;

public class ErrorCode {
    private final String code;
    private final String msg;
    private final List<String> solutions;
    private final List<String> details;

    ErrorCode(ErrorBuilder builder) {
        this.code = builder.code;
        this.msg = builder.msg;
        this.solutions = new ArrayList<>(builder.solutions);
        this.details = new ArrayList<>(builder.details);
    }

    public String getCode() {
        return code;
    }

    public int getCodeInt() {
        return Integer.parseInt(code);
    }

    public String getMsg() {
        return msg;
    }

    public ErrorBuilder copy() {
        ErrorBuilder builder = new ErrorBuilder(code).msg(msg);
        builder.solutions.addAll(solutions);
        builder.details.addAll(details);
        return builder;
    }

    @Override
    public String toString() {
        return code + " " + msg + " " + solutions + " " + details;
    }
}
