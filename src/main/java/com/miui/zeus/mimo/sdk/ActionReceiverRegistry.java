/*
 * Holds one process-wide broadcast receiver that flips two static switches when matching actions
 * arrive: SwitchableLogger.enabled and stateFlag. The receiver is created once through
 * getInstance, against the application context. register adds four action strings to a filter and
 * registers the receiver. unregister removes the receiver and clears the registered mark, so a
 * later register call goes through again. Because the receiver reads and writes only static
 * fields, its effect is visible to every caller.
 */
package com.miui.zeus.mimo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import mimo_1011.xor.XorCipher;

public class ActionReceiverRegistry {
    private static final String ACTION_D = XorCipher.decrypt(new byte[] {}, "");
    private static final String ACTION_E = XorCipher.decrypt(new byte[] {}, "");
    private static final String ACTION_F = XorCipher.decrypt(new byte[] {}, "");
    private static final String ACTION_G = XorCipher.decrypt(new byte[] {}, "");
    private static final String ACTION_H = XorCipher.decrypt(new byte[] {}, "");
    private static volatile ActionReceiverRegistry instance;
    private Context context;
    /**
     * Set true or false by the receiver's third and fourth branches; other code reads it directly.
     */
    public static boolean stateFlag = false;

    /**
     * Guards register so that a second call does not register the same receiver twice; volatile so
     * a write on one thread is seen on others.
     */
    private volatile boolean isRegistered = false;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();

            Log.d(SwitchableLogger.withPrefix(XorCipher.decrypt(new byte[] {}, "")), XorCipher.decrypt(new byte[] {}, "") + action);

            // The first matching comparison wins; an action that matches none of the four is only
            // logged.
            if (XorCipher.decrypt(new byte[] {}, "").equals(action)) {
                SwitchableLogger.enabled = true;
            } else if (XorCipher.decrypt(new byte[] {}, "").equals(action)) {
                SwitchableLogger.enabled = false;
            } else if (XorCipher.decrypt(new byte[] {}, "").equals(action)) {
                stateFlag = true;
            } else if (XorCipher.decrypt(new byte[] {}, "").equals(action)) {
                stateFlag = false;
            }
        }
    };

    private ActionReceiverRegistry(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an Activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized makes the null check and the creation atomic, so only one instance is ever
     * built; the context argument is ignored on every call after the first.
     */
    public static synchronized ActionReceiverRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new ActionReceiverRegistry(context);
        }

        return instance;
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
        isRegistered = false;
    }

    public void register() {
        if (isRegistered) {
            return;
        }
        isRegistered = true;

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_E);
        filter.addAction(ACTION_F);
        filter.addAction(ACTION_G);
        filter.addAction(ACTION_H);
        context.registerReceiver(receiver, filter);
    }
}
