/*
 * Turns any object into log text. Null, object arrays, each primitive array type and throwables
 * have fixed handling. Any other object uses a formatter registered for its exact runtime class,
 * or toString if there is none. Object arrays recurse element by element, so nested arrays and
 * registered types inside them are formatted too, while primitive arrays append each value
 * directly.
 */
package com.alibaba.sdk.android.logger.a;

import android.util.Log;

import com.alibaba.sdk.android.logger.IObjectLogFormat;
import com.lanvelia.gwdx.StringDecoder;

import java.util.HashMap;

public class ObjectFormatter {
    /**
     * Keyed by exact class. The lookup in format ignores superclasses and interfaces, so a format
     * registered for a parent type is not used for a subclass. HashMap is not synchronized, so
     * registering while another thread formats needs outside coordination.
     */
    private HashMap<Class, IObjectLogFormat> formats = new HashMap<>();

    /**
     * Formats an object, using a registered format where one exists.
     *
     * @param object object to format
     * @return the formatted text
     */
    @SuppressWarnings("unchecked")
    public String format(Object object) {
        // Null is checked first because every instanceof test below is false for it; it gets its
        // own fixed text.
        if (object == null) {
            return StringDecoder.decrypt("");
        }
        // Object[] matches any array with a reference element type, such as String[] or int[][],
        // so all of those take this branch.
        if (object instanceof Object[]) {
            StringBuilder builder = new StringBuilder();
            Object[] arrays = (Object[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            // A separator goes before every element except the first: three elements give open,
            // e0, sep, e1, sep, e2, close. An empty array gives only the opening and closing text.
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // Each element goes back through format, so null elements, nested arrays and
                // registered types inside the array get the same handling as at top level.
                builder.append(format(arrays[i]));
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof short[]) {
            StringBuilder builder = new StringBuilder();
            short[] arrays = (short[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // A short is widened and appended as a decimal number.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof int[]) {
            StringBuilder builder = new StringBuilder();
            int[] arrays = (int[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof long[]) {
            StringBuilder builder = new StringBuilder();
            long[] arrays = (long[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // long values print in decimal with no suffix, so they cannot be told apart from
                // int values in the output.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof boolean[]) {
            StringBuilder builder = new StringBuilder();
            boolean[] arrays = (boolean[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // Booleans print as the words true and false.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof char[]) {
            StringBuilder builder = new StringBuilder();
            char[] arrays = (char[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // char elements are appended as characters, not as numeric codes, unlike the
                // numeric branches.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof float[]) {
            StringBuilder builder = new StringBuilder();
            float[] arrays = (float[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // Floats use Java's standard text form, so whole values keep a trailing ".0" and
                // very large or small ones switch to exponent notation.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof double[]) {
            StringBuilder builder = new StringBuilder();
            double[] arrays = (double[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof byte[]) {
            StringBuilder builder = new StringBuilder();
            byte[] arrays = (byte[]) object;
            builder.append(StringDecoder.decrypt(""));
            int i = 0;
            while (i < arrays.length) {
                if (i != 0) {
                    builder.append(StringDecoder.decrypt(""));
                }
                // Bytes are widened to int and print as signed decimals, so a byte with all bits
                // set prints as -1.
                builder.append(arrays[i]);
                i++;
            }
            builder.append(StringDecoder.decrypt(""));
            return builder.toString();
        } else if (object instanceof Throwable) {
            Throwable throwable = (Throwable) object;
            // Returns the full stack trace, including causes, rather than just the message.
            return Log.getStackTraceString(throwable);
        } else {
            Class cls = object.getClass();
            // Exact-class lookup: a subclass of a registered type misses here and falls through to
            // toString.
            IObjectLogFormat formatter = formats.get(cls);
            if (formatter != null) {
                // IObjectLogFormat is used as a raw type, so the argument's type is not checked
                // against the formatter at compile time; the annotation on the method silences
                // that warning.
                return formatter.format(object);
            } else {
                return object.toString();
            }
        }
    }

    /**
     * Register object log format.
     *
     * @param cls       the class of object to format
     * @param formatter log formatting method
     * @param <T>       object type
     */
    public <T> void register(Class<T> cls, IObjectLogFormat<T> formatter) {
        // A second registration for the same class replaces the first. A null formatter is stored
        // but then treated as absent, so format falls back to toString.
        formats.put(cls, formatter);
    }
}
