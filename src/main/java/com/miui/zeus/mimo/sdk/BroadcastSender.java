/*
 * Turns a success flag into an Android broadcast, sending one of two fixed intent actions through
 * the context that AppContextHelper supplies.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Intent;

import mimo_1011.xor.XorCipher;

public class BroadcastSender {
    private static final String successAction = XorCipher.decrypt(new byte[]{}, "");
    private static final String failureAction = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Both branches send through AppContextHelper.getContext(), so a context must already be set
     * before this is called.
     */
    public static void sendStatus(boolean isSuccess) {
        if (isSuccess) {
            AppContextHelper.getContext().sendBroadcast(new Intent(successAction));
        } else {
            AppContextHelper.getContext().sendBroadcast(new Intent(failureAction));
        }
    }
}
