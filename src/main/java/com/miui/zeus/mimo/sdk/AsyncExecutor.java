/*
 * Runs background tasks on a shared pool with one thread per available processor, and offers a
 * separate single-thread executor that runs tasks one after another in submission order;
 * exceptions thrown while submitting to the pool are logged instead of reaching the caller.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import mimo_1011.xor.XorCipher;

public class AsyncExecutor {

    private static final String logTag = XorCipher.decrypt(new byte[]{}, "");
    private static int corePoolSize = Runtime.getRuntime().availableProcessors();
    /**
     * The queue is unbounded, so tasks beyond the thread count wait instead of being rejected.
     */
    private static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    public static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    public static void execute(Runnable task) {
        try {
            threadPool.execute(task);
        } catch (Exception e) {
            // The task is dropped, for example when the pool rejects it after shutdown.
            Log.e(SwitchableLogger.withPrefix(logTag), XorCipher.decrypt(new byte[]{}, ""), e);
        }
    }

    static {
        // Core equals maximum, so the one-second keep-alive takes effect only through this call.
        threadPool.allowCoreThreadTimeOut(true);
    }
}
