/*
 * Holds the DEBUG_ENABLED compile-time flag and two string constants, which XorCipher resolves
 * when the class initializes.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public final class FlagsConfig {
    public static final boolean DEBUG_ENABLED = false;

    public static final String PRIMARY_VALUE =
            XorCipher.decrypt(new byte[]{}, "");
    public static final String SECONDARY_VALUE =
            XorCipher.decrypt(new byte[]{}, "");
}
