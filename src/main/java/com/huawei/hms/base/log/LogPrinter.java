/*
 * Writes records to the Android log and forwards each init and print call to an optional next
 * node, forming a chain.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

/**
 * LogPrinter node implementation
 *
 */
public class LogPrinter implements LogNode {

    private LogNode next;

    @Override
    public void init(Context context, String param) {
        if (next != null) {
            next.init(context, param);
        }
    }

    @Override
    public void setNext(LogNode next) {
        this.next = next;
    }

    @Override
    public void print(String text, int level, String tag, String msg) {

        String tagTemp = StringDecoder.decrypt("") + tag;
        // Only the plain message goes to logcat; the formatted text with its header is passed on
        // unchanged to the next node.
        Log.println(level, tagTemp, msg);

        if (next != null) {
            next.print(text, level, tag, msg);
        }
    }
}
