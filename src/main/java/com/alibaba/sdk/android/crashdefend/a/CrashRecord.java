/*
 * Holds one crash record as public mutable fields that callers read and write directly, and can
 * copy itself with a shallow field-by-field clone.
 */
package com.alibaba.sdk.android.crashdefend.a;

import com.alibaba.sdk.android.crashdefend.CrashDefendCallback;
import com.alibaba.sdk.android.crashdefend.c.LogHelper;
import com.lanvelia.gwdx.StringDecoder;

/**
 * 崩溃记录
 */
public class CrashRecord implements Cloneable {

    public String tag;

    public String message;

    public int crashCount;

    public int level;

    public int status;

    public long firstCrashTime;

    public long lastCrashTime;

    public int mode = 0;

    public long duration = 0;

    /**
     * Volatile, so a change made on one thread is seen by reads on other threads without extra
     * locking.
     */
    public volatile boolean disabled = false;

    public CrashDefendCallback callback = null;

    @Override
    public Object clone() {
        Object clone = null;
        try {
            // Object.clone copies each field as is, so the copy shares the same callback instance.
            clone = super.clone();
        } catch (CloneNotSupportedException e) {
            LogHelper.error(StringDecoder.decrypt(""), StringDecoder.decrypt(""), e);
        }
        // Null would only come back if clone threw, which cannot happen here because the class
        // implements Cloneable.
        return clone;
    }
}
