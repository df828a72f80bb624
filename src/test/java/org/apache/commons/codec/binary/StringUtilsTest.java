/*
 * Checks that StringUtils converts between strings and bytes as UTF-8 in both directions and
 * returns null for null input. No Android class is involved, so it runs without Robolectric.
 */
package org.apache.commons.codec.binary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void stringsAndBytesConvertAsUtf8() {
        byte[] bytes = StringUtils.getBytesUtf8("grüße");
        // ü encodes as C3 BC and ß as C3 9F, so five characters become seven bytes; decoding them
        // gives the original string back.
        assertArrayEquals(new byte[] {'g', 'r', (byte) 0xC3, (byte) 0xBC, (byte) 0xC3, (byte) 0x9F, 'e'}, bytes);
        assertEquals("grüße", StringUtils.newStringUtf8(bytes));
        assertNull(StringUtils.getBytesUtf8(null));
        assertNull(StringUtils.newStringUtf8(null));
    }
}
