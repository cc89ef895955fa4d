/*
 * Runs tasks on one shared background thread that is started on first use; post and postDelayed
 * both queue runnables onto its looper.
 */
package com.xiaomi.onetrack.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class BackgroundHandler {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");

    private static Handler handler;

    private static String threadName = XorCipher.decrypt(new byte[]{}, "");

    // Lazily starts the shared worker thread on first use
    private static void ensureHandler() {
        if (handler == null) {
            // The second null check inside the lock stops two racing callers from each starting a
            // thread.
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    /**
     * Unlike postDelayed, failures here are not caught and reach the caller.
     */
    public static void post(Runnable r) {
        ensureHandler();
        handler.post(r);
    }

    public static void postDelayed(Runnable r, long delay) {
        try {
            ensureHandler();
            handler.postDelayed(r, delay);
        } catch (Throwable throwable) {
            String message = throwable.getMessage();
            // Only the throwable's message is logged, and the task is dropped.
            Logger.error(TAG, message);
        }
    }
}
