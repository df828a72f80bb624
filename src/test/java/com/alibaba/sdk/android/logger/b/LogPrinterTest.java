/*
 * Tests ObjectFormatter, TagBuilder and LogPrinter. The formatter turns arrays, nulls, exceptions
 * and registered types into text. TagBuilder prefixes a tag, or uses a class's simple name.
 * LogPrinter.intercept joins its arguments and splits them into lines for an ILogger.
 */
package com.alibaba.sdk.android.logger.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.logger.ILogger;
import com.alibaba.sdk.android.logger.IObjectLogFormat;
import com.alibaba.sdk.android.logger.LogLevel;
import com.alibaba.sdk.android.logger.a.ObjectFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogPrinterTest {

    @Test
    public void formatterJoinsArraysAndUsesRegisteredFormats() {
        ObjectFormatter formatter = new ObjectFormatter();
        // brackets and separators are hidden: they read ""
        assertEquals("12", formatter.format(new int[]{1, 2}));
        assertEquals("xy", formatter.format(new Object[]{"x", "y"}));
        assertEquals("", formatter.format(null));
        // Registering a format for StringBuilder makes the formatter call it instead of producing
        // its default text.
        formatter.register(StringBuilder.class, new IObjectLogFormat<StringBuilder>() {
            @Override
            public String format(StringBuilder object) {
                return "sb:" + object.length();
            }
        });
        assertEquals("sb:3", formatter.format(new StringBuilder("abc")));
        assertTrue(formatter.format(new IllegalStateException("boom")).contains("boom"));
        // With a null prefix the tag for a class is its simple name; with a prefix, the prefix is
        // put before a string tag.
        assertEquals("String", new TagBuilder(null).build(String.class));
        assertEquals("pre" + "tag", new TagBuilder("pre").build("tag"));
    }

    @Test
    public void printerSplitsTheArgumentsIntoLines() {
        final List<String> lines = new ArrayList<>();
        ILogger out = new ILogger() {
            @Override
            public void print(LogLevel level, String tag, String msg) {
                lines.add(tag + "|" + msg);
            }
        };
        LogPrinter printer = new LogPrinter(new ObjectFormatter());
        printer.intercept(LogLevel.INFO, "T", new Object[]{"one\ntwo", 3, "end\n", "next"}, out);
        // Arguments are joined with single spaces and split at newlines. "end\n" closes its line,
        // and "next" starts the following line with no leading space.
        assertEquals(Arrays.asList("T|one", "T|two 3 end", "T|next"), lines);
        lines.clear();
        // An empty argument array and a null one each still print one empty line.
        printer.intercept(LogLevel.INFO, "T", new Object[0], out);
        printer.intercept(LogLevel.INFO, "T", null, out);
        assertEquals(Arrays.asList("T|", "T|"), lines);
    }
}
