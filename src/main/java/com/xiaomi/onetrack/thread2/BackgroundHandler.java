/*
 * Runs tasks on one background HandlerThread that is created lazily and shared by the whole
 * process. post and postDelayed both start the thread on first use through ensureStarted and then
 * queue the runnable on its looper. Failures are logged as warnings rather than thrown to the
 * caller.
 */
package com.xiaomi.onetrack.thread2;

import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class BackgroundHandler {
    private final static String tag = XorCipher.decrypt(new byte[]{}, "");

    private static String threadName = XorCipher.decrypt(new byte[]{}, "");
    private static Handler handler;

    /**
     * The null test runs once without the lock and again inside it, so concurrent first calls
     * still create only one thread and handler.
     */
    private static void ensureStarted() {
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        try {
            ensureStarted();
            handler.post(runnable);

        } catch (Throwable e) {
            Logger.warn(tag, e.getMessage());
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        try {
            ensureStarted();
            // delay is in milliseconds, measured from now, as Handler.postDelayed expects.
            handler.postDelayed(runnable, delay);

        } catch (Throwable e) {
            Logger.warn(tag, e.getMessage());
        }
    }

}
