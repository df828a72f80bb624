// Stands in for the agoo SDK's answer store (not served by any registry): keeps the answered value under the request's extra in preferences.
package com.taobao.agoo;

import android.content.Context;

import com.lanvelia.gwdx.StringDecoder;

public class AnswerStore {
    // Keeps the value agoo answered for the request's extra (null clears it).
    public static void save(Context context, String extra, String value) {
        context.getSharedPreferences(StringDecoder.decrypt(""), 0).edit().putString(extra, value).apply();
    }
}
