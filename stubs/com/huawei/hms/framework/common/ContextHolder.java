// Stands in for the network-common ContextHolder of the Huawei GRS SDK (not served by any registry); no SDK init sets it here.
package com.huawei.hms.framework.common;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }
}
