package org.apache.commons.codec.O00000oo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class O000000o_2Test {

    @Test
    public void stringsAndBytesConvertAsUtf8() {
        byte[] bytes = O000000o_2.O000000o("grüße");
        assertArrayEquals(new byte[] {'g', 'r', (byte) 0xC3, (byte) 0xBC, (byte) 0xC3, (byte) 0x9F, 'e'}, bytes);
        assertEquals("grüße", O000000o_2.O000000o(bytes));
        assertNull(O000000o_2.O000000o((String) null));
        assertNull(O000000o_2.O000000o((byte[]) null));
    }
}
