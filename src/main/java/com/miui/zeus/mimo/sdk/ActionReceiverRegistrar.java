/*
 * Registers a broadcast receiver for one action on the worker pool, and on a matching broadcast
 * schedules AdStateManager.refresh on the same pool. The static flag is shared by init and the
 * setter, and it stops a later init from registering a second receiver while it stays true.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;

public class ActionReceiverRegistrar implements AppInitializer {
    /**
     * Read and written only through the two static accessors below; setting it back to false lets
     * the next init register another receiver.
     */
    private static boolean receiverRegistered;
    private static final String PRIMARY_ACTION = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String SECONDARY_ACTION = mimo_1011.s.s.s.d(new byte[]{}, "");

    public ActionReceiverRegistrar() {
    }

    public static boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    public static boolean setReceiverRegistered(boolean registered) {
        receiverRegistered = registered;
        return registered;
    }

    @Override // com.miui.zeus.mimo.sdk.AppInitializer
    public void init(final Application application) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (!isReceiverRegistered()) {
                    // The flag is set before registering, so another init task that runs after
                    // this one sees true and skips registration.
                    setReceiverRegistered(true);
                    IntentFilter filter = new IntentFilter();
                    // The filter's action comes from NativeUtils.a with false, while onReceive
                    // matches against NativeUtils.a with true.
                    filter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                    application.registerReceiver(new ActionReceiver(), filter);
                }
            }
        });
    }

    public static class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // Null context or intent, or any other action, is ignored without scheduling work.
            if (context != null && intent != null && TextUtils.equals(intent.getAction(), NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))) {
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        // The refresh runs off the broadcast thread, and any exception from it is
                        // dropped so it cannot escape the worker task.
                        try {
                            AdStateManager.refresh();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    }
}
