/*
 * Provides a second lazily started HandlerThread for posting tasks, logging the calling thread's
 * id on every post and on first start. Unlike the background variant, post catches nothing, so
 * failures propagate to the caller.
 */
package com.xiaomi.onetrack.thread2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import mimo_1011.xor.XorCipher;

public class DebugHandler {
    private final static String tag = XorCipher.decrypt(new byte[]{}, "");

    private static String threadName = XorCipher.decrypt(new byte[]{}, "");

    private static Handler handler;

    /**
     * This method is public, so callers can start the thread before their first post. The second
     * null check under the lock keeps concurrent callers from starting two threads.
     */
    public static void ensureStarted() {
        if (handler == null) {
            synchronized (DebugHandler.class) {
                if (handler == null) {
                    Log.d(tag, XorCipher.decrypt(new byte[]{}, "") + Thread.currentThread().getId());
                    HandlerThread thread = new HandlerThread(threadName);
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        Log.d(tag, XorCipher.decrypt(new byte[]{}, "") + Thread.currentThread().getId());
        ensureStarted();
        handler.post(runnable);
    }
}
