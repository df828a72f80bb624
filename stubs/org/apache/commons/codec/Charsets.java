// Stands in for commons-codec's Charsets holder (UTF-8) that our binary/StringUtils reads; the served commons-codec jar is
// not on the build path, since it carries a StringUtils of the same name.
package org.apache.commons.codec;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
