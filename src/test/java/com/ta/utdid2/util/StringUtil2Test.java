/*
 * Covers the small StringUtil2 helpers and SettingsReader. hash matches String.hashCode, so an
 * empty string gives 0. sortMap orders keys ascending and returns null for an empty map.
 * stripMatches returns its input unchanged, and SettingsReader.get falls back to the default it is
 * given.
 */
package com.ta.utdid2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtil2Test {

    @Test
    public void hashSortAndStripFollowTheirRules() {
        assertEquals("utdid".hashCode(), StringUtil2.hash("utdid"));
        assertEquals(0, StringUtil2.hash(""));

        Map<String, String> map = new HashMap<>();
        // A HashMap filled out of order, so "[a, b, c]" shows that sortMap sorts rather than
        // keeping insertion order.
        map.put("b", "2");
        map.put("a", "1");
        map.put("c", "3");
        assertEquals("[a, b, c]", StringUtil2.sortMap(map).keySet().toString());
        assertNull(StringUtil2.sortMap(new HashMap<String, String>()));

        // the strip pattern reads blank: nothing is stripped
        assertEquals("a\nb c", StringUtil2.stripMatches("a\nb c"));

        // the SystemProperties class name reads blank: the default comes back
        assertEquals("def", SettingsReader.get("key", "def"));
    }
}
