// Stands in for the Alibaba SDK error package's error builder (not served by any registry).
package com.alibaba.sdk.android.error;

import java.util.ArrayList;
import java.util.List;

public class ErrorBuilder {
    final String code;
    String msg;
    final List<String> solutions = new ArrayList<>();
    final List<String> details = new ArrayList<>();

    ErrorBuilder(String code) {
        this.code = code;
    }

    public ErrorBuilder msg(String msg) {
        this.msg = msg;
        return this;
    }

    public ErrorBuilder solution(String solution) {
        solutions.add(solution);
        return this;
    }

    public ErrorBuilder detail(String detail) {
        details.add(detail);
        return this;
    }

    public ErrorCode build() {
        return new ErrorCode(this);
    }
}
