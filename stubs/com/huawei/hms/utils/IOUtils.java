// Stands in for the HMS IOUtils (not served by any registry).
package com.huawei.hms.utils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    public static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException ignored) {
            // quietly
        }
    }
}
