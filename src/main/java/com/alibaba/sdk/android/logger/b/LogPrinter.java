/*
 * Formats each logged argument to a string with the injected ObjectFormatter, joins the strings
 * with single spaces, and cuts the result at newline characters so that each line reaches the
 * ILogger as its own print call. intercept always runs format first and then splitLines. The
 * formatter is the only per-instance state; the two fallback arrays are static and shared by every
 * printer.
 */
package com.alibaba.sdk.android.logger.b;

import com.alibaba.sdk.android.logger.ILogger;
import com.alibaba.sdk.android.logger.LogLevel;
import com.alibaba.sdk.android.logger.a.ObjectFormatter;
import com.alibaba.sdk.android.logger.interceptor.Interceptor;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a  printer class for logger
 */
public class LogPrinter implements Interceptor {

    private ObjectFormatter formatter;
    /**
     * Returned for a null argument array, so splitLines always gets at least one element and still
     * prints a line.
     */
    private static final String[] NULL_ARGS = new String[]{StringDecoder.decrypt("")};
    private static final String[] EMPTY_ARGS = new String[]{StringDecoder.decrypt("")};

    public LogPrinter(ObjectFormatter formatter) {
        this.formatter = formatter;
    }

    /**
     * Keeps argument order: element i of the result is the formatter's text for args[i], and a
     * null or empty array maps to its fixed one-element fallback.
     */
    private String[] format(Object[] args) {
        if (args == null) {
            return NULL_ARGS;
        }
        if (args.length == 0) {
            return EMPTY_ARGS;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = formatter.format(args[i]);
        }
        return strings;
    }

    /**
     * Rebuilds lines across argument boundaries. For example, {"a", "b\nc"} appends "a", then a
     * space and "b", emits "a b", keeps "c" pending, and the final add emits it, giving ["a b",
     * "c"].
     */
    private String[] splitLines(String[] fromStrings) {
        List<String> results = new ArrayList<String>();
        // True means the next argument starts a fresh line and gets no separating space; it is
        // false after the first argument and set back to true only when an argument ends with a
        // newline.
        boolean print = true;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < fromStrings.length; i++) {
            String string = fromStrings[i];
            // A null from the formatter is treated as empty text, so it still counts as an
            // argument and still gets its separating space.
            if (string == null) {
                string = "";
            }
            if (!print) {
                current.append(" ");
            } else {
                print = false;
            }

            // String.split drops trailing empty strings, so "x\n" splits to ["x"]; the endsWith
            // check is what flushes that last piece as a line of its own. A string made only of
            // newlines splits to an empty array and appends nothing.
            if (string.contains("\n")) {
                String[] lines = string.split("\n");
                for (int j = 0; j < lines.length; j++) {
                    current.append(lines[j]);
                    if (j < lines.length - 1) {
                        results.add(current.toString());
                        current = new StringBuilder();
                    } else if (j == lines.length - 1 && string.endsWith("\n")) {
                        results.add(current.toString());
                        current = new StringBuilder();
                        print = true;
                    }
                }
            } else {
                current.append(string);
            }
        }
        // This final add always runs, so the result is never empty; {"x\n"} yields ["x", ""],
        // because the flushed builder is added once more at the end.
        results.add(current.toString());
        return results.toArray(new String[0]);
    }

    @Override
    public void intercept(LogLevel level, String tag, Object[] objects, ILogger logger) {
        // A single intercept call can produce several print calls, all with the same level and
        // tag.
        String[] strings = format(objects);
        String[] lines = splitLines(strings);
        for (int i = 0; i < lines.length; i++) {
            logger.print(level, tag, lines[i]);
        }
    }
}
