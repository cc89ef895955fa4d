// Stand-in for the analytics SDK's device facts, which are not in the tree: build values, region and Android ID.
package com.xiaomi.onetrack.util;

import android.os.Build;
import android.provider.Settings;

import com.xiaomi.onetrack.app.AppInfo;

import java.util.Locale;

public class DeviceInfo {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getOsVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isInternational() {
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static String getDeviceId() {
        return AppInfo.getContext() == null ? ""
                : Settings.Secure.getString(AppInfo.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // No list of restricted regions is known here, so nothing is restricted.
    public static boolean isRestricted(String tag) {
        return false;
    }

    // Android has no public system OAID service.
    public static boolean isSystemOaidSupported() {
        return false;
    }
}
