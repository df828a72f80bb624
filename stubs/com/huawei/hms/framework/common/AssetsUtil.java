// Stands in for the network-common AssetsUtil of the Huawei GRS SDK (not served by any registry).
package com.huawei.hms.framework.common;

import android.content.Context;

import java.io.IOException;

public class AssetsUtil {

    public static String[] list(Context context, String path) {
        try {
            return context.getAssets().list(path);
        } catch (IOException e) {
            Logger.w("AssetsUtil", "list failed", e);
            return new String[0];
        }
    }
}
