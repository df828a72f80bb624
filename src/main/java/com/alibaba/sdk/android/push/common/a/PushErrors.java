/*
 * Catalog of push error codes, all defined through one ErrorDefine whose CodeFormat builds each
 * code string as module, separator and code. The a overloads return builders for ad-hoc errors so
 * callers can add detail or solution. b maps a server code to one of the predefined constants,
 * carrying the server message. x lists every constant plus two ad-hoc entries. Static fields are
 * initialized in source order, so y has to come before every constant and x after all of them.
 */
package com.alibaba.sdk.android.push.common.a;

import com.alibaba.sdk.android.error.CodeGenerator;
import com.alibaba.sdk.android.error.ErrorBuilder;
import com.alibaba.sdk.android.error.ErrorCode;
import com.alibaba.sdk.android.error.ErrorDefine;
import com.lanvelia.gwdx.StringDecoder;

public class PushErrors {

    /**
     * Has to stay the first static field; a constant declared above it would see y as null during
     * class initialization.
     */
    private static final ErrorDefine y = new ErrorDefine(StringDecoder.decrypt(""), new CodeFormat());

    /**
     * Numeric codes get a constant prefix before becoming the code string; for example, 123
     * becomes that prefix followed by "123".
     */
    public static ErrorBuilder a(int code, String msg) {
        String codeText = StringDecoder.decrypt("") + code;
        return y.defineSdkError(codeText).msg(msg);
    }

    /**
     * The code string is used as-is; PushService uses this overload for raw codes reported by
     * TaobaoRegister.
     */
    public static ErrorBuilder a(String code, String msg) {
        return y.defineSdkError(code).msg(msg);
    }

    /**
     * b returns this shared instance as is for its first code, without the server message.
     */
    public final static ErrorCode a = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt("")).build();

    /**
     * Constants b through g are the server errors that b(String, String) can select; their message
     * is replaced there by the server's.
     */
    public final static ErrorCode b = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode c = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode d = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode e = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode f = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode g = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode h = y.defineAndroidError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode i = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode j = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode k = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode l = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    /**
     * Fallback server error used by b(String, String) when no code matches.
     */
    public final static ErrorCode m = y.defineServerError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode n = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode o = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode p = y.defineAndroidError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode q = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode r = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode s = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .build();

    public final static ErrorCode t = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode u = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode v = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    public final static ErrorCode w = y.defineSdkError(StringDecoder.decrypt(""))
            .msg(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt(""))
            .solution(StringDecoder.decrypt("")).build();

    /**
     * The code has to be non-null, because equals is called on it. Conditions are checked in order
     * and the first match wins. Matched server codes start from the constant's copy() builder with
     * the server message. Any other code uses m with the raw code joined before the message, so
     * the original code stays visible.
     */
    public static ErrorCode b(String code, String msg) {
        ErrorBuilder builder;
        if (code.equals(StringDecoder.decrypt(""))) {
            return a;
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = b.copy().msg(msg);
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = c.copy().msg(msg);
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = d.copy().msg(msg);
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = e.copy().msg(msg);
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = f.copy().msg(msg);
        } else if (code.equals(StringDecoder.decrypt(""))) {
            builder = g.copy().msg(msg);
        } else {
            builder = m.copy().msg(code + StringDecoder.decrypt("") + msg);
        }
        return builder.build();
    }

    /**
     * The domain argument is ignored, so the generated code depends only on module and code.
     */
    private static class CodeFormat extends CodeGenerator {
        @Override
        public String generateCodeStr(String module, String domain, String code) {
            return module + StringDecoder.decrypt("") + code;
        }
    }

    /**
     * Built when the class is initialized, after a to w, so every element is non-null. The last
     * two entries are created with the a overloads and appear nowhere else in this class.
     */
    public static final ErrorCode[] x = new ErrorCode[]{
            a,
            b,
            c,
            d,
            e,
            f,
            g,
            h,
            i,
            j,
            k,
            l,
            m,
            n,
            o,
            p,
            q,
            r,
            s,
            t,
            u,
            v,
            w,
            a(123, StringDecoder.decrypt("")).solution(StringDecoder.decrypt("")).build(),
            a(StringDecoder.decrypt(""), StringDecoder.decrypt("")).solution(StringDecoder.decrypt("")).build(),
    };

}
