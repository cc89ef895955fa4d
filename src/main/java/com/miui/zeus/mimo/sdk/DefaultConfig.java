/*
 * Holds the LOG_ENABLED compile-time flag and two string constants, which XorCipher resolves when
 * the class initializes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public final class DefaultConfig {
    public static final boolean LOG_ENABLED = false;

    public static final String PRIMARY_SETTING =
            XorCipher.decrypt(new byte[]{}, "");
    public static final String SECONDARY_SETTING =
            XorCipher.decrypt(new byte[]{}, "");
}
