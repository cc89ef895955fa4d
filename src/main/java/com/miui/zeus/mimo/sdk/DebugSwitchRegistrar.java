/*
 * Lets a broadcast switch the SDK's debug mode on or off while the app runs. init first copies the
 * stored switch from ConfigStore into DebugConfig. It then moves to the worker pool and registers
 * ActionReceiver on the Application for four actions. The static initialized flag guards this
 * step, so an init that runs after the flag is set registers nothing. The receiver sorts each
 * action into one of two pairs: the pair built with true turns the switch on and the pair built
 * with false turns it off. Either way it writes both ConfigStore and DebugConfig and logs under
 * the shared tag.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;

public class DebugSwitchRegistrar implements AppInitializer {

    private static final String tag = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionOne = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionTwo = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionThree = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionFour = mimo_1011.s.s.s.d(new byte[]{}, "");

    @Override
    public void init(Application application) {
        // Done on the calling thread before the background task, so the in-memory debug flag
        // matches the stored value as soon as init returns.
        DebugConfig.setLandingDebug(ConfigStore.isDebugOn());
        // Registration happens off the calling thread, so the receiver may not be registered yet
        // when init returns.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Register the switch receiver only once per process
                if (!DebugSwitchRegistrar.isInitialized()) {
                    // Set before registering, so an init whose task runs after this point skips
                    // registration.
                    DebugSwitchRegistrar.setInitialized(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                    // Tied to the Application context rather than to any activity.
                    application.registerReceiver(new ActionReceiver(), intentFilter);
                }
            }
        });
    }

    public static final class ActionReceiver extends BroadcastReceiver {
        /**
         * Private constructor: only the enclosing class creates receivers.
         */
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null context or intent is ignored and neither store changes.
            if (context != null && intent != null) {
                String action = intent.getAction();
                // An action matching either of the two actions built with false skips this block
                // and reaches the off branch at the end.
                if (!TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false))
                        && !TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false))) {
                    // Any action matching neither pair returns without touching the switch.
                    if (!TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))
                            && !TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))) {
                        return;
                    }

                    // Both stores are written, so ConfigStore and DebugConfig hold the same value
                    // afterwards.
                    ConfigStore.setDebugOn(true);
                    DebugConfig.setLandingDebug(true);
                    Log.i(DebugSwitchRegistrar.getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                    return;
                }

                ConfigStore.setDebugOn(false);
                DebugConfig.setLandingDebug(false);
                Log.i(DebugSwitchRegistrar.getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
            }

        }
    }

    public static boolean isInitialized() {
        return DebugSwitchRegistrar.initialized;
    }

    public static String getTag() {
        return tag;
    }

    /**
     * Process-wide guard that is read and written only through isInitialized and setInitialized,
     * and nothing in this class resets it.
     */
    private static boolean initialized;

    /**
     * Returns the value just assigned.
     */
    public static boolean setInitialized(boolean value) {
        return initialized = value;
    }
}
