/*
 * Commits the monitor beans and counts the entries in UTMini's shared committed list. The list is
 * cleared at the start of each test because the singleton outlives test methods.
 */
package com.taobao.accs.ut.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.accs.utl.UTMini;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonitorBeansTest {

    @Test
    public void eachBeanCommitsItsEventOnce() {
        List<String> committed = UTMini.getInstance().committed;
        committed.clear();

        a first = new a();
        first.a = "page";
        // Two commits on the same object add one entry, so the four entries come from a, b, d and
        // e. The first entry carries "page", the value set in field a.
        first.commit();
        first.commit();
        new b().commit();
        new d().commit();
        new e().commit();

        assertEquals(4, committed.size());
        assertTrue(committed.get(0).contains("66001 page null 222"));
    }

    @Test
    public void cCommitsAtMostOncePerTwentyMinutesAndOnlyForAnOldStart() {
        List<String> committed = UTMini.getInstance().committed;
        committed.clear();

        c recent = new c();
        // An h of now commits nothing.
        recent.h = System.currentTimeMillis();
        recent.commit();
        assertEquals(0, committed.size());

        c old = new c();
        // An h two minutes in the past commits once, and the second commit on the same object adds
        // nothing.
        old.h = System.currentTimeMillis() - 2 * 60 * 1000;
        old.commit();
        old.commit();
        assertEquals(1, committed.size());
    }
}
