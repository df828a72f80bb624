package com.alibaba.sdk.android.logger.b;

import com.alibaba.sdk.android.logger.ILogger;
import com.alibaba.sdk.android.logger.LogLevel;
import com.alibaba.sdk.android.logger.a.a;
import com.alibaba.sdk.android.logger.interceptor.d;
import com.lanvelia.gwdx.StringDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a  printer class for logger
 */
public class h implements d {

    private a c;
    private static final String[] a = new String[]{StringDecoder.decrypt("")};
    private static final String[] b = new String[]{StringDecoder.decrypt("")};

    public h(a formatter) {
        this.c = formatter;
    }

    private String[] a(Object[] args) {
        if (args == null) {
            return a;
        }
        if (args.length == 0) {
            return b;
        }
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            strings[i] = c.a(args[i]);
        }
        return strings;
    }

    private String[] a(String[] fromStrings) {
        List<String> results = new ArrayList<String>();
        boolean print = true;
        StringBuilder current = new StringBuilder();
        for (int i = 0; i < fromStrings.length; i++) {
            String string = fromStrings[i];
            if (string == null) {
                string = "";
            }
            if (!print) {
                current.append(" ");
            } else {
                print = false;
            }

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
        results.add(current.toString());
        return results.toArray(new String[0]);
    }

    @Override
    public void a(LogLevel level, String tag, Object[] objects, ILogger logger) {
        String[] strings = a(objects);
        String[] lines = a(strings);
        for (int i = 0; i < lines.length; i++) {
            logger.print(level, tag, lines[i]);
        }
    }
}
