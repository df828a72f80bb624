// Stands in for the HMS Core package manager (a host program not present here): only remembers the certificate choice.
package com.huawei.hms.utils;

import android.content.Context;

public class HMSPackageManager {

    private static HMSPackageManager instance;

    private boolean useOldCertificate;

    public static synchronized HMSPackageManager getInstance(Context context) {
        if (instance == null) {
            instance = new HMSPackageManager();
        }
        return instance;
    }

    public void setUseOldCertificate(boolean useOldCertificate) {
        this.useOldCertificate = useOldCertificate;
    }
}
