package com.huawei.hms.hatool;

import com.lanvelia.gwdx.StringDecoder;

public class l1 {
    private s0 a;

    private s0 b;

    private s0 c;

    private s0 d;

    public l1(String subModuleName) {
    }

    public s0 a() {
        return c;
    }

    /**
     * Get the entry registered for the given type.
     *
     * @param type type to look up
     * @return the matching entry, or null for an unknown type
     */
    public s0 a(String type) {
        if (type.equals(StringDecoder.decrypt(""))) {
            return c();
        }
        if (type.equals(StringDecoder.decrypt(""))) {
            return b();
        }
        if (type.equals(StringDecoder.decrypt(""))) {
            return a();
        }
        if (type.equals(StringDecoder.decrypt(""))) {
            return d();
        }
        String log = StringDecoder.decrypt("") + type;
        v.f(StringDecoder.decrypt(""), log);
        return null;
    }

    public void a(s0 value) {
        this.a = value;
    }

    public s0 b() {
        return a;
    }

    public void b(s0 value) {
        this.b = value;
    }

    public s0 c() {
        return b;
    }

    public s0 d() {
        return d;
    }
}
