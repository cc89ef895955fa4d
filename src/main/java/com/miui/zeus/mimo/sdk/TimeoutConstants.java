/*
 * Two millisecond timeouts of 4 s and 5 s, plus a key string that XorCipher.decrypt produces when
 * the class initializes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public class TimeoutConstants {
    public static final int TIMEOUT_SHORT_MS = 4000;
    public static final int TIMEOUT_LONG_MS = 5000;
    public static final String KEY_C = XorCipher.decrypt(new byte[]{}, "");
}
