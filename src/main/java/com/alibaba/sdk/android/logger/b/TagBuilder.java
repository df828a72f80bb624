/*
 * Builds a log tag by joining a fixed prefix, a fixed separator, and a name derived from the given
 * object.
 */
package com.alibaba.sdk.android.logger.b;

import com.lanvelia.gwdx.StringDecoder;

/**
 * This is a tag builder class
 */
public class TagBuilder {

    private String prefix;

    public TagBuilder(String prefix) {
        this.prefix = prefix;
        // A null prefix is replaced with a fixed constant, so build never concatenates the text
        // "null".
        if (this.prefix == null) {
            this.prefix = StringDecoder.decrypt("");
        }
    }

    /**
     * Strings are used as-is and Class objects give their simple name. Any other object gives its
     * simple class name plus its hashCode, so two instances of one class get different tags. Null
     * gives an empty name, leaving only the prefix and separator.
     */
    public String build(Object object) {
        String tag = null;
        if (object == null) {
            tag = "";
        } else if (object instanceof Class) {
            tag = ((Class) object).getSimpleName();
        } else if (object instanceof String) {
            tag = (String) object;
        } else {
            tag = object.getClass().getSimpleName() + StringDecoder.decrypt("") + object.hashCode();
        }
        return prefix + StringDecoder.decrypt("") + tag;
    }
}
