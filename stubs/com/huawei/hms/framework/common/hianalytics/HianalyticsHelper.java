// Stands in for the Huawei Hianalytics service: not part of the app, so reporting is off and events go nowhere.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {

    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReport(Context context) {
        return false;
    }

    public ExecutorService getReportExecutor() {
        return executor;
    }

    public void onEvent(LinkedHashMap<String, String> data, String type) {
    }
}
