// Stands in for the Alibaba push SDK's request answer cache (not served by any registry): the last answer per request kind.
package com.alibaba.sdk.android.push.g;

import java.util.HashMap;
import java.util.Map;

public class f {
    private final Map<Integer, a> entries = new HashMap<>();

    public f() {
    }

    public synchronized a a(int kind) {
        return entries.get(kind);
    }

    public synchronized void a(int kind, String value) {
        entries.put(kind, new a(value));
    }

    public static class a {
        private final String value;

        a(String value) {
            this.value = value;
        }

        public String a() {
            return value;
        }
    }
}
