package com.alibaba.sdk.android.logger.b;

import com.lanvelia.gwdx.StringDecoder;

/**
 * This is a tag builder class
 */
public class g {

    private String a;

    public g(String prefix) {
        this.a = prefix;
        if (this.a == null) {
            this.a = StringDecoder.decrypt("");
        }
    }

    public String a(Object object) {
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
        return a + StringDecoder.decrypt("") + tag;
    }
}
