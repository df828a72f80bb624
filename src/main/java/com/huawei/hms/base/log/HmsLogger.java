/*
 * Formats log records and hands them to a pluggable LogNode, which defaults to a LogPrinter. Each
 * call builds a LogEntry and joins its header and message into one text. It passes that text to
 * the node's print together with the module and plain message. init sets the threshold and tag;
 * until it runs, entries carry a null tag and the threshold stays at INFO.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

/**
 * Log manager implementation
 *
 */
public class HmsLogger {

    private int level = Log.INFO;
    private String tag;
    private LogNode node = new LogPrinter();

    /**
     * Fallback used when formatting runs out of memory; it catches every Throwable itself, so a
     * failing log call never throws into the caller.
     */
    private void reportLogError() {
        try {
            Log.e(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
        } catch (Throwable e) {
            // ignored
        }
    }

    public LogNode getNode() {
        return node;
    }

    public void setNode(LogNode node) {
        this.node = node;
    }

    public void log(int level, String module, String msg) {
        try {
            if (isLoggable(level)) {
                LogEntry entry = createEntry(level, module, msg, null);
                String text = entry.getHeader() + entry.getMessage();
                node.print(text, level, module, msg);
            }
        } catch (OutOfMemoryError e){
            reportLogError();
        }
    }

    public void logThrowable(int level, String module, String msg, Throwable throwable) {
        try {
            if (isLoggable(level)) {
                LogEntry entry = createEntry(level, module, msg, throwable);
                String text = entry.getHeader() + entry.getMessage();
                // The node's plain message gets the stack trace appended here, while the formatted
                // text already carries it through createEntry.
                node.print(text, level, module, msg + "\n" + Log.getStackTraceString(throwable));
            }
        } catch (OutOfMemoryError e) {
            reportLogError();
        }
    }

    /**
     * Unlike log, this writes at INFO whatever the threshold is, and it puts a newline between the
     * header and the message.
     */
    public void logInfo(String module, String msg) {
        try {
            LogEntry entry = createEntry(Log.INFO, module, msg, null);
            String text = entry.getHeader() + "\n" + entry.getMessage();
            node.print(text, Log.INFO, module, msg);
        } catch (OutOfMemoryError e){
            reportLogError();
        }
    }

    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        this.node.init(context, StringDecoder.decrypt(""));
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }

    private LogEntry createEntry(int level, String moduleTag, String msg, Throwable throwable){
        // Stack depth 8 picks which frame of the current thread's stack LogEntry reports as file
        // and line. Adding or removing call layers between the caller and captureCallerInfo shifts
        // the reported location.
        LogEntry entry = new LogEntry(8, tag, level, moduleTag);
        entry.append(msg);
        entry.appendThrowable(throwable);
        return entry;
    }
}
