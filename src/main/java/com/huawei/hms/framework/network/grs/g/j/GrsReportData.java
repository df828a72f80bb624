/*
 * An analytics record that always begins with one fixed key/value pair, put in its constructor on
 * top of HianalyticsBaseData.
 */
package com.huawei.hms.framework.network.grs.g.j;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.lanvelia.gwdx.StringDecoder;

public class GrsReportData extends HianalyticsBaseData {
    public GrsReportData() {
        put(StringDecoder.decrypt(""), StringDecoder.decrypt(""));
    }
}
