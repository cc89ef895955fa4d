/*
 * Holds two process-wide executors built once in the static initializer. One is a bounded worker
 * pool for background tasks, and the other is a single-thread scheduler for delayed or periodic
 * work. Worker threads are numbered and run at priority 7, while the scheduler's thread runs at
 * priority 1.
 */
package com.miui.zeus.mimo.sdk;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mimo_1011.xor.XorCipher;

public class ThreadPools {
    private ThreadPools() {
    }

    public static final ExecutorService workerPool;
    public static final ScheduledExecutorService scheduledPool;

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Sizing uses at least 4 threads. On a 2-core device, minThreads is 4, giving a core of 5 and
     * a maximum of 9. On 8 cores, the core is 9 and the maximum is 17.
     */
    private static final int minThreads = (cpuCount < 4) ? 4 : cpuCount;
    private static final int corePoolSize = minThreads + 1;
    private static final int maxPoolSize = minThreads * 2 + 1;

    private static final ThreadFactory workerThreadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, XorCipher.decrypt(new byte[]{}, "") + counter.getAndIncrement());
            thread.setPriority(PRIORITY_HIGH);
            return thread;
        }
    };
    /**
     * Declared after the factory that uses it, which still works because it is a compile-time
     * constant and is read only when a thread is created.
     */
    private static final int PRIORITY_HIGH = 7;
    private static final int PRIORITY_LOW = 1;

    private static final ThreadFactory scheduledThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, XorCipher.decrypt(new byte[]{}, ""));
            thread.setPriority(PRIORITY_LOW);
            return thread;
        }
    };

    static {
        // With a bounded queue of 256, ThreadPoolExecutor adds threads beyond the core only once
        // the queue is full. When the queue is full and all maxPoolSize threads are busy,
        // DiscardPolicy drops new tasks silently without throwing. Threads above the core exit
        // after 1 second idle.
        BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(256);
        RejectedExecutionHandler discardPolicy = new ThreadPoolExecutor.DiscardPolicy();
        workerPool = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                queue,
                workerThreadFactory,
                discardPolicy);

        // A single thread runs scheduled tasks one at a time, so a long task delays every task due
        // after it.
        scheduledPool = Executors.newSingleThreadScheduledExecutor(scheduledThreadFactory);
    }
}
