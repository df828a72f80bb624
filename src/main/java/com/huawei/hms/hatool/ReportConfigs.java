/*
 * Holds four ReportConfig slots and looks them up by type string. The constructor ignores
 * subModuleName and leaves every slot null.
 */
package com.huawei.hms.hatool;

import com.lanvelia.gwdx.StringDecoder;

public class ReportConfigs {
    private ReportConfig a;

    private ReportConfig b;

    private ReportConfig c;

    private ReportConfig d;

    public ReportConfigs(String subModuleName) {
    }

    public ReportConfig a() {
        return c;
    }

    /**
     * Get the entry registered for the given type.
     *
     * @param type type to look up
     * @return the matching entry, or null for an unknown type
     */
    public ReportConfig a(String type) {
        // The checks run in order and the first equal type wins. A null type throws
        // NullPointerException.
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
        HaLog.w(StringDecoder.decrypt(""), log);
        return null;
    }

    /**
     * Getter and setter names are crossed: a(value) fills the slot read by b(), and b(value) the
     * one read by c(). a() reads c and d() reads d.
     */
    public void a(ReportConfig value) {
        this.a = value;
    }

    public ReportConfig b() {
        return a;
    }

    public void b(ReportConfig value) {
        this.b = value;
    }

    public ReportConfig c() {
        return b;
    }

    public ReportConfig d() {
        return d;
    }
}
