/*
 * Provides a process-wide scheduled thread pool with five core threads, cached behind a soft
 * reference, on which the SDK runs background work.
 */
package com.obvonia.sdk.code;

import java.lang.ref.SoftReference;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {

    public ScheduledThreadPoolExecutor executor;

    public ThreadPoolExecutor.DiscardPolicy fallbackPolicy = new ThreadPoolExecutor.DiscardPolicy();

    public TaskExecutor() {
        executor = new ScheduledThreadPoolExecutor(5);
        executor.setKeepAliveTime(30, TimeUnit.SECONDS);
        executor.setMaximumPoolSize(30);
        // A rejected task is logged and then dropped by DiscardPolicy, so the caller gets no
        // exception and the task never runs.
        executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                DebugLog.logError("Executor Rejected");
                fallbackPolicy.rejectedExecution(r, executor);
            }
        });
    }

    /**
     * Builds a new TaskExecutor, and with it a new pool and new threads, on first use or after the
     * soft reference has been cleared.
     */
    public static TaskExecutor getInstance() {
        if (cachedInstance == null || cachedInstance.get() == null) {
            cachedInstance = new SoftReference<>(new TaskExecutor());
        }
        return cachedInstance.get();
    }

    public static SoftReference<TaskExecutor> cachedInstance;
}
