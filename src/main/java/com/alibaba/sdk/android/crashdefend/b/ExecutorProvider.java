/*
 * Lazily builds one shared thread pool on the first getExecutor call and hands back that same pool
 * on every later call. The pool's threads come from a factory that names each thread and marks it
 * non-daemon.
 */
package com.alibaba.sdk.android.crashdefend.b;

import com.lanvelia.gwdx.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 本类提供一个线程池，保证任务并行执行
 */

public class ExecutorProvider {

    private final ThreadFactory threadFactory;

    private ExecutorService executor;

    public ExecutorProvider() {
        super();
        threadFactory = new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, StringDecoder.decrypt(""));
                // Non-daemon threads are not cut off just because only daemon threads would
                // remain, so a running task keeps going.
                result.setDaemon(false);
                return result;
            }
        };
    }

    /**
     * 获取线程池
     *
     * @return 线程池
     */
    public synchronized ExecutorService getExecutor() {
        // The method is synchronized, so concurrent first calls still create only one pool.
        if (executor == null) {
            // With zero core threads and a SynchronousQueue, no task ever waits in a queue: each
            // submit goes to an idle thread or starts a new one, with no upper limit. Idle threads
            // exit after 1 second.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory);
        }
        return executor;
    }
}
