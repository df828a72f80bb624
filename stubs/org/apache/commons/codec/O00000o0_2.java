// Stands in for commons-codec's Charsets holder under the fragment's obfuscated name (not served by any registry under it): UTF-8.
package org.apache.commons.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class O00000o0_2 {

    public static final Charset O000000o = StandardCharsets.UTF_8;
}
