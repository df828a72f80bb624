/*
 * Runs submitted tasks on one lazily created scheduled thread pool shared by all instances. The
 * first execute call builds the pool from that instance's poolSize and the static threadPriority,
 * so changing either later leaves the existing threads as they are. Each thread's name ends in a
 * process-wide counter value.
 */
package com.alibaba.sdk.android.tbrest;

import com.lanvelia.gwdx.StringDecoder;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public static int threadPriority = Thread.MIN_PRIORITY;
    public Integer poolSize = 2;
    public static ScheduledExecutorService executor;
    public static final AtomicInteger threadCounter = new AtomicInteger();

    // The shared pool is created lazily on first use
    public void execute(Runnable runnable) {
        try {
            // Locking on the class guards the static field, so concurrent first calls still create
            // only one pool.
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    executor = Executors.newScheduledThreadPool(poolSize, new PriorityThreadFactory(threadPriority));
                }
            }
            executor.submit(runnable);

        } catch (Throwable e) {
            // Any failure, including a rejected submit, is printed and swallowed; callers never
            // see an exception.
            e.printStackTrace();
        }
    }


    static class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, StringDecoder.decode("") + threadCounter.getAndIncrement());
            thread.setPriority(this.priority);
            return thread;
        }
    }
}
