/*
 * Writes the shared fields of AppGlobals. Only the context must be non-null and is rejected with
 * IllegalArgumentException; a null application is silently ignored, and null strings reset a value
 * so its getter returns the fallback again.
 */
package com.alibaba.sdk.android.ams.common.a;

import android.app.Application;
import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;

public class AppGlobalsSetter {

    public static void a(Application application) {
        if (application == null) {
            return;
        }
        AppGlobals.application = application;
    }

    public static void a(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
        AppGlobals.context = context;
    }

    public static void a(String value) {
        AppGlobals.d = value;
    }

    public static void a(boolean value) {
        AppGlobals.c = value;
    }

    public static void setInappHost(String value) {
        AppGlobals.inappHost = value;
    }

    public static void setChannelHost(String value) {
        AppGlobals.channelHost = value;
    }

}
