// Stands in for the Huawei GRS SDK's app settings (not served by any registry): no brand folder and no app config name are set here.
package com.huawei.hms.framework.network.grs;

public class GrsApp {

    private static final GrsApp INSTANCE = new GrsApp();

    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    /** The brand's asset folder followed by the separator; assets sit at the root, so it is empty. */
    public String getBrand(String separator) {
        return "";
    }

    public String getAppConfigName() {
        return appConfigName;
    }
}
