/*
 * Shared constants: four strings, two Version values built from strings and two durations in
 * milliseconds.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public class SdkConstants {
    public static final String CONSTANT_C = XorCipher.decrypt(new byte[] {}, "");
    public static final String CONSTANT_D = XorCipher.decrypt(new byte[] {}, "");
    public static final String CONSTANT_E = XorCipher.decrypt(new byte[] {}, "");
    public static final String CONSTANT_F = XorCipher.decrypt(new byte[0], "");
    public static final Version PRIMARY_STORE = new Version(XorCipher.decrypt(new byte[] {}, ""));
    public static final Version SECONDARY_STORE = new Version(XorCipher.decrypt(new byte[] {}, ""));
    /**
     * 30 seconds in milliseconds; DEFAULT_LIMIT is one minute, both held as int.
     */
    public static final int CACHE_TTL = (TimeUtils.SECOND_MILLIS * 30);
    public static final int DEFAULT_LIMIT = TimeUtils.MINUTE_MILLIS;
}
