/*
 * Builds one log record. The constructor stamps the time, thread id, process id and the caller's
 * file and line, and message parts are appended afterwards. getHeader, getMessage and toString
 * rebuild their text on every call from these captured fields. The header therefore shows the
 * capture time, not the render time.
 */
package com.huawei.hms.base.log;

import android.util.Log;

import com.lanvelia.gwdx.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Log construction library
 *
 */
public class LogEntry {

    private final StringBuilder message = new StringBuilder();
    private String tag;
    /**
     * Fallback module tag, kept only when the constructor receives null.
     */
    private String moduleTag = StringDecoder.decrypt("");
    private int level;
    private int stackDepth;
    private String fileName;
    private int lineNumber;
    private long timeMillis = 0;
    private long threadId = 0;
    private int pid;

    LogEntry(int stackDepth, String tag, int level, String moduleTag) {
        this.stackDepth = stackDepth;
        this.tag = tag;
        this.level = level;
        if (moduleTag != null) {
            this.moduleTag = moduleTag;
        }
        captureCallerInfo();
    }

    /**
     * Maps the four android.util.Log levels DEBUG, INFO, WARN and ERROR to names. Any other level,
     * such as VERBOSE (2) or ASSERT (7), falls through and returns its number as text, for example
     * "7".
     */
    public static String levelName(int level) {

        String levelTemp = String.valueOf(level);

        switch (level) {
            case Log.DEBUG :
                levelTemp = StringDecoder.decrypt("");
                break;
            case Log.INFO :
                levelTemp = StringDecoder.decrypt("");
                break;
            case Log.WARN :
                levelTemp = StringDecoder.decrypt("");
                break;
            case Log.ERROR :
                levelTemp = StringDecoder.decrypt("");
                break;
            default :
                break;
        }
        return levelTemp;
    }

    /**
     * The leading space separates the message from the closing bracket of the header.
     */
    private StringBuilder appendMessage(StringBuilder builder) {
        builder.append(' ');
        builder.append(message.toString());
        return builder;
    }

    private LogEntry captureCallerInfo() {
        timeMillis = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        threadId = thread.getId();
        pid = android.os.Process.myPid();
        StackTraceElement[] elements = thread.getStackTrace();
        // With fewer than stackDepth+1 frames, fileName stays null and lineNumber stays 0, which
        // the header prints as "null:0".
        if (elements.length > stackDepth) {
            StackTraceElement frame = elements[stackDepth];
            fileName = frame.getFileName();
            lineNumber = frame.getLineNumber();
        }
        return this;
    }

    private StringBuilder formatHeader(StringBuilder builder) {
        // A new formatter is built on each call, since SimpleDateFormat instances are not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decrypt(""), Locale.getDefault());

        builder.append('[');
        builder.append(format.format(timeMillis));
        String levelName = levelName(level);
        // The layout is [time level/moduleTag/tag pid:threadId fileName:lineNumber]; a tag that is
        // still null prints as "null".
        builder.append(' ').append(levelName).append('/').append(moduleTag);
        builder.append('/').append(tag);
        builder.append(' ').append(pid).append(':').append(threadId);
        builder.append(' ').append(fileName).append(':').append(lineNumber).append(']');
        return builder;
    }

    public <T> LogEntry append(T part) {
        message.append(part);
        return this;
    }

    public LogEntry appendThrowable(Throwable throwable) {
        // This always adds a newline, even for a null throwable, so every message built through
        // HmsLogger ends up with one.
        append('\n').append(Log.getStackTraceString(throwable));
        return this;
    }

    public String getMessage() {
        StringBuilder builder = new StringBuilder();
        appendMessage(builder);
        return builder.toString();
    }

    public String getHeader(){
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        formatHeader(builder);
        appendMessage(builder);
        return builder.toString();
    }
}
