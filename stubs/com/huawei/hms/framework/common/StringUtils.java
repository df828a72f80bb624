// Stands in for the network-common StringUtils of the Huawei GRS SDK (not served by any registry).
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public class StringUtils {

    /** Masks the digits of a message before it is logged or reported. */
    public static String anonymizeMessage(String message) {
        return message == null ? "" : message.replaceAll("[0-9]", "*");
    }

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
