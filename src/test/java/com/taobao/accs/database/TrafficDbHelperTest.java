/*
 * Writes one traffic record through the TrafficDbHelper singleton, then loads both the full list
 * and the current-hour list. Both come back empty, and writeCount stays 0.
 */
package com.taobao.accs.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.accs.ut.monitor.TrafficsMonitor;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrafficDbHelperTest {

    @Test
    public void insertAndLoadRunButTheHiddenDatabaseNameAndSqlStoreNothing() {
        TrafficDbHelper helper = TrafficDbHelper.getInstance(RuntimeEnvironment.getApplication());

        helper.insertTraffic("ds", "ss", "data1", true, 128L, "sid");
        // The flush comes before the loads, so anything held back by the insert would already be
        // written when they run.
        helper.flush();

        List<TrafficsMonitor.TrafficRecord> all = helper.loadTraffics(false);
        // true limits the load to the current hour; false loads every record.
        List<TrafficsMonitor.TrafficRecord> thisHour = helper.loadTraffics(true);
        assertTrue(all.isEmpty());
        assertTrue(thisHour.isEmpty());
        assertEquals(0, helper.writeCount);
    }
}
