/*
 * Reads a named property by reflectively calling a method with two String parameters on a class
 * named through StringDecoder. It returns defValue when any step of the reflection fails.
 */
package com.ta.utdid2.util;

import com.lanvelia.gwdx.StringDecoder;
import com.ta.util.Logger2;

public class SettingsReader {
    public static String get(String key, String defValue) {
        try {
            Class<?> systemPropertiesClass = Class.forName(StringDecoder.decrypt(""));
            return (String) systemPropertiesClass.getMethod(StringDecoder.decrypt(""), new Class[]{String.class, String.class}).invoke(systemPropertiesClass, new Object[]{key, defValue});
        } catch (Exception e) {
            Logger2.logReleaseError("", e, new Object[0]);
            // Covers a missing class or method as well as exceptions thrown by the invoked call.
            return defValue;
        }
    }
}
