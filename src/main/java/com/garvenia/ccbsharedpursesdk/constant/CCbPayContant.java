/*
 * Holds the SDK's shared constants; each string is decoded through StringDecoder when the class
 * loads, and LOG is a plain flag.
 */
package com.garvenia.ccbsharedpursesdk.constant;

import com.lanvelia.gwdx.StringDecoder;

public class CCbPayContant {

    public static final String URL = StringDecoder.decrypt("");


    public static final String HTTPURL = StringDecoder.decrypt("");

    /**
     * SDK版本号
     */
    public static final String SDK_VERSION = StringDecoder.decrypt("");

    public static final String USERAGENT = StringDecoder.decrypt("");

    /**
     * APP 类型
     */
    public static final String APP_TYPE = StringDecoder.decrypt("");


    /**
     * As a compile-time constant, LOG is inlined into the classes that read it, so changing it
     * means recompiling them.
     */
    public static final boolean LOG = false;

}
