/*
 * Reads device and system properties for callers: version and region strings through
 * StaticStringInvoker, a ROM type chosen from SystemFlags, plain Build fields, and a device
 * property with a fallback lookup. It also removes one legacy SharedPreferences entry, doing so
 * only until a marker flag in the same preferences file is set.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

public class DeviceInfo {

  private static final String logTag = mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String prefsName =
      mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String legacyKey = mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String firstRunKey = mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String miuiVersionKey = mimo_1011.s.s.s.d(new byte[]{}, "");

  private static final String miuiRegionKey = mimo_1011.s.s.s.d(new byte[]{}, "");

  public static String getMiuiVersion() {
    return StaticStringInvoker.callStaticString(miuiVersionKey, "");
  }

  public static String getMiuiRegion() {
    return StaticStringInvoker.callStaticString(miuiRegionKey, "");
  }

  /**
   * Flags are tested in a fixed order and the first one set wins, so a device with both the build
   * flag and the overseas flag gets the build-flag value. With no flag set the result is an empty
   * string.
   */
  public static String getRomType() {
    if (SystemFlags.isBuildFlagOn()) {
      return mimo_1011.s.s.s.d(new byte[]{}, "");
    }
    if (SystemFlags.isDevBuildFlagOn()) {
      return mimo_1011.s.s.s.d(new byte[]{}, "");
    }
    if (SystemFlags.isOverseasFlagOn()) {
      return mimo_1011.s.s.s.d(new byte[]{}, "");
    }
    return SystemFlags.isTestFlagOn() ? mimo_1011.s.s.s.d(new byte[]{}, "") : "";
  }

  public static String getIncrementalVersion() {
    return Build.VERSION.INCREMENTAL;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getDeviceProperty() {
    // The second lookup runs only when the first returns null or empty text; any exception is
    // logged and turned into an empty string.
    try {
      String deviceType = StaticStringInvoker.callStaticString(mimo_1011.s.s.s.d(new byte[]{}, ""), "");
      if (TextUtils.isEmpty(deviceType)) {
        return StaticStringInvoker.callStaticString(mimo_1011.s.s.s.d(new byte[]{}, ""), "");
      }
      return deviceType;
    } catch (Exception e) {
      SwitchableLogger.errorWithThrowable(
          logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
      return "";
    }
  }

  // Removes the legacy entry only once, guarded by a flag in the same preferences.
  public static void clearLegacyPrefs(Context context) {
    try {
      SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
      if (!prefs.getBoolean(firstRunKey, false)) {
        prefs.edit().remove(legacyKey).apply();
        // The marker is written after the removal, so the removal is skipped on every later call
        // once this edit is applied.
        prefs.edit().putBoolean(firstRunKey, true).apply();
      }
    } catch (Exception e) {
      SwitchableLogger.errorWithThrowable(
          logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
    }
  }
}
