/*
 * Compile-time settings: a disabled flag, a config name and value, and a one-day download expiry
 * taken from TimeUtils.DAY_MILLIS.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public final class SdkConfig {
    public static final boolean ENABLED = false;
    public static final String CONFIG_NAME = XorCipher.decrypt(new byte[]{}, "");
    public static final String CONFIG_VALUE = XorCipher.decrypt(new byte[]{}, "");
    public static final long DOWNLOAD_EXPIRE_MS = TimeUtils.DAY_MILLIS;
}
