/*
 * Holds process-wide debug and tracking switches as static flags, with getters and setters and no
 * other state. The two landing-page debug setters also push their value to LandingPageSDK, while
 * isDebugEnabled reports true if either flag is set. Auto-record starts enabled and the other
 * flags start disabled. Staging mode comes from the build constant and cannot be changed at run
 * time.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;

import mimo_1011.xor.XorCipher;

public final class DebugConfig {
    private static boolean trackingEnabled;
    private static boolean autoRecordEnabled = true;
    private static boolean landingDebugOverride;
    private static boolean landingDebug;
    private static boolean sandboxEnabled;

    private DebugConfig() {
    }

    /**
     * LandingPageSDK receives whichever debug setter ran last, so calling
     * setLandingDebugOverride(true) and then setLandingDebug(false) turns landing-page debug off
     * while isDebugEnabled still returns true.
     */
    public static void setLandingDebugOverride(boolean value) {
        landingDebugOverride = value;
        LandingPageSDK.setDebugOn(value);
    }

    public static void setLandingDebug(boolean value) {
        landingDebug = value;
        LandingPageSDK.setDebugOn(value);
    }

    public static void setSandboxEnabled(boolean sandboxEnabledSetting) {
        sandboxEnabled = sandboxEnabledSetting;
    }

    public static void setTrackingEnabled(boolean value) {
        trackingEnabled = value;
    }

    public static boolean isAutoRecordEnabled() {
        return autoRecordEnabled;
    }

    public static boolean isStagingMode() {
        return BuildConfig.STAGING_MODE;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    /**
     * True when at least one of the two landing debug flags is set.
     */
    public static boolean isDebugEnabled() {
        return landingDebugOverride || landingDebug;
    }

    public static void setAutoRecordEnabled(boolean value) {
        autoRecordEnabled = value;
    }

    public static String getSdkTag() {
        return XorCipher.decrypt(new byte[]{}, "");
    }

    public static int getSdkVersionCode() {
        return 530;
    }
}
