// Stands in for the Alibaba push SDK's request answer cache (not served by any registry): the last answer per request kind.
package com.alibaba.sdk.android.push.g;

import java.util.HashMap;
import java.util.Map;

public class AnswerCache {
    private final Map<Integer, Entry> entries = new HashMap<>();

    public AnswerCache() {
    }

    public synchronized Entry get(int kind) {
        return entries.get(kind);
    }

    public synchronized void put(int kind, String value) {
        entries.put(kind, new Entry(value));
    }

    public static class Entry {
        private final String value;

        Entry(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
