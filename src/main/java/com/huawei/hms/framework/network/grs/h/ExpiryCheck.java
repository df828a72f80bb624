/*
 * Decides whether an epoch-millisecond expiry time has passed and treats null as expired. The
 * second overload moves "now" forward by a tolerance, so an entry counts as expired that many
 * milliseconds before its deadline.
 */
package com.huawei.hms.framework.network.grs.h;

import com.huawei.hms.framework.common.Logger;
import com.lanvelia.gwdx.StringDecoder;

public class ExpiryCheck {

    private static final String a = StringDecoder.decrypt("");

    // 1.判断是否过期
    public static boolean a(Long expiretime) {
        if (expiretime == null) {
            Logger.v(a, StringDecoder.decrypt(""));
            return true;
        }
        try {
            long currenttime = System.currentTimeMillis();
            // The result is false only when expiretime is at or after now. For example, expiry
            // 5000 at now 4000 is not expired, while the same expiry at now 6000 is expired.
            if (expiretime - currenttime >= 0) {
                Logger.i(a, StringDecoder.decrypt(""));
                return false;
            }
            Logger.i(a, StringDecoder.decrypt(""));
        } catch (NumberFormatException e) {
            Logger.v(a, StringDecoder.decrypt(""));
        }
        return true;
    }

    // 2.加入容错时间的判断是否过期
    public static boolean a(Long expiretime, long Tolerance) {
        if (expiretime == null) {
            Logger.v(a, StringDecoder.decrypt(""));
            return true;
        }
        try {
            long currenttime = System.currentTimeMillis();
            // For example, expiry 10000, now 4000 and tolerance 7000 give 10000 - 11000 < 0, so
            // the entry is reported expired with 6 s still left. A negative tolerance extends its
            // life instead.
            if (expiretime - (currenttime + Tolerance) >= 0) {
                Logger.v(a, StringDecoder.decrypt(""));
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(a, StringDecoder.decrypt(""));
        }
        return true;
    }
}
