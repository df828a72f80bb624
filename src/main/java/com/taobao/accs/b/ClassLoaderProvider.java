/*
 * A lazily created, process-wide singleton that hands out a class loader, falling back to the
 * loader of this class when none is set.
 */
package com.taobao.accs.b;

import com.lanvelia.gwdx.StringDecoder;
import com.taobao.accs.utl.ALog;

public class ClassLoaderProvider {
    private static ClassLoaderProvider a = null;

    private ClassLoader b = null;
    private boolean c = false;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ClassLoaderProvider getInstance() {
        if (a == null) {
            a = new ClassLoaderProvider();
        }
        return a;
    }

    // Lazily falls back to the loader of this class.
    public synchronized ClassLoader getClassLoader() {
        if (b == null) {
            ALog.d(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
            b = ClassLoaderProvider.class.getClassLoader();
        }
        return b;
    }
}
