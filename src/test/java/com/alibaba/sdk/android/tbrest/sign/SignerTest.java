/*
 * Checks that Signer.sign returns null when it has no app key, no data, or when signing fails.
 * Also checks that TaskExecutor runs a task on a thread with minimum priority and a numeric name.
 */
package com.alibaba.sdk.android.tbrest.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.sdk.android.tbrest.TaskExecutor;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignerTest {

    @Test
    public void signingNeedsKeysAndAFailedSigningGivesNoSign() {
        assertNull(new Signer(null, "secret", true).sign("data"));
        assertNull(new Signer("key", "secret", true).sign(null));
        // Mac.getInstance("") fails, and the built-in RC4 key is blank: a failed signing gives no sign
        assertNull(new Signer("key", "secret", true).sign("data"));
        assertNull(new Signer("key", "secret", false).sign("data"));
    }

    @Test
    public void theExecutorRunsTasksOnLowPriorityNumberedThreads() throws Exception {
        // The latch lets the test wait for the task, and the one-element array carries the worker
        // thread out of the anonymous Runnable.
        final CountDownLatch done = new CountDownLatch(1);
        final Thread[] ran = new Thread[1];
        new TaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ran[0] = Thread.currentThread();
                done.countDown();
            }
        });
        // Waits up to five seconds; a false result means the task never ran.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Thread.MIN_PRIORITY, ran[0].getPriority());
        assertTrue(ran[0].getName().matches("\\d+"));
    }
}
