// Stand-in for the analytics SDK's preference store, which is not in the tree: values kept in SharedPreferences.
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.app.AppInfo;

public class PrefsStore {
    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences("onetrack_prefs", Context.MODE_PRIVATE);
    }

    public static String getConfig() {
        return prefs().getString("config", "");
    }

    public static void setConfig(String value) {
        prefs().edit().putString("config", value).apply();
    }

    public static void setConfigVersion(String value) {
        prefs().edit().putString("config_version", value).apply();
    }

    public static long getConfigExpireTime() {
        return prefs().getLong("config_expire_time", 0);
    }

    public static void setConfigExpireTime(long value) {
        prefs().edit().putLong("config_expire_time", value).apply();
    }

    public static String getDeviceId() {
        return prefs().getString("device_id", "");
    }

    public static void setDeviceId(String value) {
        prefs().edit().putString("device_id", value).apply();
    }

    public static void setLastTime(long value) {
        prefs().edit().putLong("last_time", value).apply();
    }
}
