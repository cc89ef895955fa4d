/*
 * Shared constants for ad loading: three load states as ints 0 to 2, result codes, a timeout and a
 * set of string keys. CODE_SUCCESS and CODE_NONE share the value 0, so a value comparison can't
 * tell them apart.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public class LoadStateConstants {

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_READY = 2;

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NONE = 0;
    public static final int CODE_UNKNOWN = -1;

    /**
     * Given in seconds, unlike the millisecond values in TimeoutConstants.
     */
    public static final int TIMEOUT_SECONDS = 30;


    /**
     * The keys come from XorCipher.decrypt when the class initializes, so they aren't compile-time
     * constants and aren't inlined into callers.
     */
    public static final String KEY_A = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_B = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_C = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_D = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_E = XorCipher.decrypt(new byte[]{}, "");

    public static final String KEY_F = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_G = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_H = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_I = XorCipher.decrypt(new byte[]{}, "");

    public static final String KEY_Q = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_R = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_S2 = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_T = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_U = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_V = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_W = XorCipher.decrypt(new byte[]{}, "");

    public static final String KEY_X = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_Y = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_Z = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_A2 = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_B2 = XorCipher.decrypt(new byte[]{}, "");
}
