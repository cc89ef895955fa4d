/*
 * Starts one shared HandlerThread on first use and hands out a single Handler bound to its Looper.
 * The thread object is created when the class loads but starts only on the first getHandler call.
 * The whole method runs under the class lock, so concurrent first calls build only one Handler.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.HandlerThread;

public final class WorkerHandlerHolder {
    private static Handler handler;
    private static HandlerThread thread = new HandlerThread(mimo_1011.s.s.s.d(new byte[]{}, ""));

    public static Handler getHandler() {
        synchronized (WorkerHandlerHolder.class) {
            if (handler == null) {
                synchronized (WorkerHandlerHolder.class) {
                    if (handler == null) {
                        if (!thread.isAlive()) {
                            thread.start();
                        }
                        handler = new Handler(thread.getLooper());
                    }
                }
            }
            return handler;
        }
    }
}
