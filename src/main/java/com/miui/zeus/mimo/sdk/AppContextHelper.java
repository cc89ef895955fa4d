/*
 * Process-wide holder for the application Context, a main-thread Handler and a worker Handler that
 * is created on first use. init must run first, because getContext and getWorkerHandler throw
 * IllegalStateException until a non-null application context has been stored. The worker Handler
 * is built once, on a HandlerThread whose name ends with the app's package name.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public final class AppContextHelper {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static Handler workerHandler;

    private AppContextHelper() {
    }

    public static void init(Context callerContext) {
        // A null caller, or a null application context, leaves any previously stored context in
        // place, but debug logging is still switched on.
        if (!(callerContext == null || callerContext.getApplicationContext() == null)) {
            context = callerContext.getApplicationContext();
        }
        MimoLogger.setDebugEnabled(true);
    }

    public static Context getContext() {
        checkInitialized();
        return context;
    }

    public static Handler getWorkerHandler() {
        checkInitialized();
        if (workerHandler == null) {
            synchronized (AppContextHelper.class) {
                // Checked again inside the lock so that two callers racing on the first request
                // start only one HandlerThread.
                if (workerHandler == null) {
                    HandlerThread handlerThread = new HandlerThread(mimo_1011.s.s.s.d(new byte[]{}, "") + context.getPackageName());
                    if (!handlerThread.isAlive()) {
                        handlerThread.start();
                    }
                    // HandlerThread.getLooper blocks until the started thread has prepared its
                    // Looper, so the Handler is never built on a null Looper.
                    workerHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return workerHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private static void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException(mimo_1011.s.s.s.d(new byte[]{}, ""));
        }
    }
}
