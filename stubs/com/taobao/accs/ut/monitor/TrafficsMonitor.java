// Stands in for the ACCS SDK's traffic monitor's TrafficRecord (not served by any registry): one row as TrafficDbHelper stores it.
package com.taobao.accs.ut.monitor;

public class TrafficsMonitor {
    // One traffic row as TrafficDbHelper stores it.
    public static class TrafficRecord {
        public String ds;
        public String ss;
        public String dataId;
        public boolean success;
        public String sid;
        public long size;

        public TrafficRecord(String ds, String ss, String dataId, boolean success, String sid, long size) {
            this.ds = ds;
            this.ss = ss;
            this.dataId = dataId;
            this.success = success;
            this.sid = sid;
            this.size = size;
        }
    }
}
