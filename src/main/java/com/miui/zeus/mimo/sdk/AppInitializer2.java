package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;

public class AppInitializer2 implements AppInitializer {

    private static final String tag = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionOne = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionTwo = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionThree = mimo_1011.s.s.s.d(new byte[]{}, "");

    private static final String actionFour = mimo_1011.s.s.s.d(new byte[]{}, "");

    @Override
    public void init(Application application) {
        DebugConfig.setLandingDebug(ConfigStore.isFlagSet());
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // Register the switch receiver only once per process
                if (!AppInitializer2.isInitialized()) {
                    AppInitializer2.setInitialized(true);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true));
                    intentFilter.addAction(NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false));
                    application.registerReceiver(new ActionReceiver(), intentFilter);
                }
            }
        });
    }

    public static final class ActionReceiver extends BroadcastReceiver {
        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null) {
                String action = intent.getAction();
                if (!TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false))
                        && !TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), false))) {
                    if (!TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))
                            && !TextUtils.equals(action, NativeUtils.a(mimo_1011.s.s.s.d(new byte[]{}, ""), true))) {
                        return;
                    }

                    ConfigStore.setFlag(true);
                    DebugConfig.setLandingDebug(true);
                    Log.i(AppInitializer2.getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                    return;
                }

                ConfigStore.setFlag(false);
                DebugConfig.setLandingDebug(false);
                Log.i(AppInitializer2.getTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
            }

        }
    }

    public static boolean isInitialized() {
        return AppInitializer2.initialized;
    }

    public static String getTag() {
        return tag;
    }

    private static boolean initialized;

    public static boolean setInitialized(boolean value) {
        return initialized = value;
    }
}
