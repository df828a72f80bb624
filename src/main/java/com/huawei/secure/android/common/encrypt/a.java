/*
 * Holds the encrypt package's static constants with the same layout as the base package: four
 * strings decoded by StringDecoder.decrypt when the class loads, a null string, a false flag and
 * an integer.
 */
package com.huawei.secure.android.common.encrypt;

import com.lanvelia.gwdx.StringDecoder;

/**
 * Constants of the encrypt module
 */
public final class a {

    public static final String b = StringDecoder.decrypt("");

    @Deprecated
    public static final String c = StringDecoder.decrypt("");

    public static final String d = StringDecoder.decrypt("");

    public static final String g = StringDecoder.decrypt("");

    public static final String e = null;

    public static final boolean a = false;

    public static final int f = 10200303;

}
