// Stands in for the HMS HA tool's per-type report config (not served by any registry); only its type is used here.
package com.huawei.hms.hatool;

public class ReportConfig {
}
