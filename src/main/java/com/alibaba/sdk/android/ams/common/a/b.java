package com.alibaba.sdk.android.ams.common.a;

import android.app.Application;
import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;

public class b {

    public static void a(Application application) {
        if (application == null) {
            return;
        }
        a.b = application;
    }

    public static void a(Context context) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decrypt(""));
        }
        a.a = context;
    }

    public static void a(String value) {
        a.d = value;
    }

    public static void a(boolean value) {
        a.c = value;
    }

    public static void b(String value) {
        a.e = value;
    }

    public static void c(String value) {
        a.f = value;
    }

}
