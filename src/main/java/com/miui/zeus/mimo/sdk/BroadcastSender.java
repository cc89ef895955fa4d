package com.miui.zeus.mimo.sdk;

import android.content.Intent;

import mimo_1011.xor.XorCipher;

public class BroadcastSender {
    private static final String successAction = XorCipher.decrypt(new byte[]{}, "");
    private static final String failureAction = XorCipher.decrypt(new byte[]{}, "");

    public static void sendStatus(boolean isSuccess) {
        if (isSuccess) {
            AppContextProvider.getContext().sendBroadcast(new Intent(successAction));
        } else {
            AppContextProvider.getContext().sendBroadcast(new Intent(failureAction));
        }
    }
}
