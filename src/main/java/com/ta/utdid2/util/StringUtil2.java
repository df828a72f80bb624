/*
 * String helpers: a base-31 rolling hash, a key-sorted copy of a map, an empty check and pattern
 * stripping.
 */
package com.ta.utdid2.util;

import com.lanvelia.gwdx.StringDecoder;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class StringUtil2 {
    private static final Pattern stripPattern = Pattern.compile(StringDecoder.decrypt(""));

    /**
     * Uses the same polynomial as String.hashCode, wrapping on int overflow. For example, "ab"
     * gives 97 * 31 + 98 = 3105, and "" gives 0.
     */
    public static int hash(String str) {
        int h = 0;
        int len = str.length();
        if (len > 0) {
            for (char element : str.toCharArray()) {
                h = (h * 31) + element;
            }
        }
        return h;
    }

    /**
     * Returns null, not an empty map, for null or empty input; the copy orders keys by
     * String.compareTo.
     */
    public static Map<String, String> sortMap(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortedMap = new TreeMap(new Comparator<String>() {
            public int compare(String obj1, String obj2) {
                return obj1.compareTo(obj2);
            }
        });
        sortedMap.putAll(map);
        return sortedMap;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() <= 0;
    }

    public static String stripMatches(String line) {
        // Returns null and "" unchanged.
        if (line == null || "".equals(line)) {
            return line;
        }
        return stripPattern.matcher(line).replaceAll("");
    }
}
