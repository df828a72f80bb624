package com.taobao.accs.b;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;

public class a {
    private static a a = null;

    private ClassLoader b = null;
    private boolean c = false;

    public static synchronized a a() {
        if (a == null) {
            a = new a();
        }
        return a;
    }

    // Lazily falls back to the loader of this class.
    public synchronized ClassLoader b() {
        if (b == null) {
            ALog.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            b = a.class.getClassLoader();
        }
        return b;
    }
}
