/*
 * Twelve address constants in three groups: home pages, auto-login, and scan/default. Each is
 * decoded once when the class is first initialised and then shared as a static final.
 */
package com.lanvelia.gwdx.strings;

import com.lanvelia.gwdx.StringDecoder;

/**
 * The app's page and service addresses. They are hidden strings: each one is a
 * StringDecoder.decrypt("") and so reads "".
 */
public class StringTable {
    /**
     * Role and plain home addresses, each in a new and an old variant.
     */
    public static final String newRoleHomeUrl = StringDecoder.decrypt("");
    public static final String newHomeUrl = StringDecoder.decrypt("");
    public static final String oldRoleHomeUrl = StringDecoder.decrypt("");
    public static final String oldHomeUrl = StringDecoder.decrypt("");

    public static final String newTypeAutoLoginUrl = StringDecoder.decrypt("");
    public static final String newAutoLoginUrl = StringDecoder.decrypt("");
    public static final String oldAutoLoginUrl = StringDecoder.decrypt("");
    public static final String oldTypeAutoLoginUrl = StringDecoder.decrypt("");

    /**
     * Scan-type and plain addresses, each in a default and an alternative variant.
     */
    public static final String defaultScanTypeUrl = StringDecoder.decrypt("");
    public static final String defaultUrl = StringDecoder.decrypt("");
    public static final String altScanTypeUrl = StringDecoder.decrypt("");
    public static final String altUrl = StringDecoder.decrypt("");
}
