/*
 * Checks RecordStorage.saveRecords and loadRecords. They write a RecordSnapshot and a list of
 * CrashRecords, then read them back into objects the caller supplies, returning whether anything
 * was read. What gets kept depends on the process name, so one test switches the name through
 * ShadowApplication and sets it back afterwards.
 */
package com.alibaba.sdk.android.crashdefend.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.sdk.android.crashdefend.a.CrashRecord;
import com.alibaba.sdk.android.crashdefend.a.RecordSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecordStorageTest {

    @Test
    public void inTheMainProcessTheHiddenFileNameIsTheFilesDirSoNothingIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        CrashRecord record = new CrashRecord();
        record.tag = "t";
        RecordStorage.saveRecords(app, new RecordSnapshot(), Collections.singletonList(record));

        List<CrashRecord> loaded = new ArrayList<>();
        // loadRecords returns false and leaves the list empty when nothing was kept, and it does
        // the same when the context is null.
        assertFalse(RecordStorage.loadRecords(app, new RecordSnapshot(), loaded));
        assertTrue(loaded.isEmpty());
        assertFalse(RecordStorage.loadRecords(null, new RecordSnapshot(), loaded));
    }

    @Test
    public void inAnotherProcessRecordsRoundTripWithTheirLongDuration() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowApplication.setProcessName("worker");
        CrashRecord record = new CrashRecord();
        record.tag = "t";
        // Five billion does not fit in an int, so reading it back unchanged shows that duration is
        // stored as a long.
        record.duration = 5_000_000_000L;
        RecordSnapshot snapshot = new RecordSnapshot();
        snapshot.startCount = 7;
        RecordStorage.saveRecords(app, snapshot, Collections.singletonList(record));

        RecordSnapshot loadedSnapshot = new RecordSnapshot();
        List<CrashRecord> loaded = new ArrayList<>();
        boolean read = RecordStorage.loadRecords(app, loadedSnapshot, loaded);
        // The process name is restored before the assertions run, so a failing assertion cannot
        // leave later tests running in the worker process.
        org.robolectric.shadows.ShadowApplication.setProcessName(app.getPackageName());
        assertTrue(read);
        // every key is hidden (""): the last value written under it is what each field reads back
        assertEquals(1, loaded.size());
        assertEquals(5_000_000_000L, loaded.get(0).duration);
    }
}
