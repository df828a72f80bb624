/*
 * A one-shot latch guarded by a ReentrantLock: signal sets a flag and wakes one waiter, and
 * waitSeconds blocks for at most the given seconds unless the flag is already set. The flag is
 * never reset, so after one signal every later wait returns at once.
 */
package com.alibaba.sdk.android.push.download;

import com.alibaba.sdk.android.ams.common.logger.AmsLogger;
import com.lanvelia.gwdx.StringDecoder;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ConditionWaiter {
    public static final AmsLogger logger = AmsLogger.getLogger(StringDecoder.decrypt(""));
    Lock lock = new ReentrantLock();
    Condition condition = lock.newCondition();
    boolean signaled = false;

    public void signal() {
        lock.lock();
        try {
            signaled = true;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    public void waitSeconds(int seconds) {
        lock.lock();
        try {
            // Checking the flag under the same lock keeps a signal sent before the wait from being
            // missed.
            if (!signaled) {
                condition.await(seconds, TimeUnit.SECONDS);
            }
        } catch (InterruptedException exp) {
            logger.e(StringDecoder.decrypt(""), exp);
            // The interrupt status is restored so callers further up can still see the interrupt.
            Thread.currentThread().interrupt();
        } finally {
            lock.unlock();
        }
    }
}
