/*
 * Reads device build flags by reflection and checks whether ADB is enabled. Each flag method looks
 * up a static boolean field on a class found by name. It returns false if the class lookup, the
 * field lookup or the cast fails. Two of the methods also test Build.VERSION.INCREMENTAL for a
 * substring: one requires the substring to be present and the other requires it to be absent.
 * isAdbEnabled reads a Settings.Global integer and logs through SwitchableLogger, and logIfNotAdb
 * builds on it to warn under a tag the caller supplies.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class SystemFlags {
    private static final String tag = mimo_1011.s.s.s.d(new byte[]{}, "");

    public SystemFlags() {
    }


    public static boolean isBuildFlagOn() {
        boolean flag = false;
        try {
            Class clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            // Unboxing cast: a null or non-Boolean field value throws, and the catch turns that
            // into false.
            flag = (boolean) clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
        } catch (Throwable ignored) {  }
        return flag;
    }

    public static boolean isDevBuildFlagOn() {
        boolean result = false;
        try {
            // Computed before the reflection, so a null INCREMENTAL also lands in the catch and
            // gives false.
            boolean isDev = (Build.VERSION.INCREMENTAL).contains(mimo_1011.s.s.s.d(new byte[]{}, ""));
            Class clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            boolean flag = (boolean) clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
            // True only when the field is true and the substring is present; isNonDevFlagOn runs
            // the same test with the substring absent.
            if (flag && isDev) {
                result = true;
            }
        } catch (Throwable ignored) {  }
        return result;
    }

    public static boolean isOverseasFlagOn() {
        boolean result = false;
        try {
            Class clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            result = (boolean) clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
        } catch (Throwable ignored) {  }
        return result;
    }

    public static boolean isTestFlagOn() {
        boolean result = false;
        try {
            Class clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            result = (boolean) clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
        } catch (Throwable ignored) {  }
        return result;
    }

    public static boolean isNonDevFlagOn() {
        boolean result = false;
        try {
            boolean isDev = (Build.VERSION.INCREMENTAL).contains(mimo_1011.s.s.s.d(new byte[]{}, ""));
            Class clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            boolean flag = (boolean) clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
            if (flag && !isDev) {
                result = true;
            }
        } catch (Throwable ignored) {  }
        return result;
    }

    public static boolean isAdbEnabled(Context context) {
        try {
            // Settings.Global does not exist before API 17, so ADB is assumed to be on there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return true;
            }
            // A missing setting reads as the default 0, which counts as off.
            int adbFlag = Settings.Global.getInt(context.getContentResolver(), mimo_1011.s.s.s.d(new byte[]{}, ""), 0);
            boolean isAdb = adbFlag != 0;
            if (!isAdb) {
                SwitchableLogger.warn(tag, mimo_1011.s.s.s.d(new byte[]{}, "") + isAdb);
            }

            return isAdb;
        } catch (Throwable throwable) {
            SwitchableLogger.errorWithThrowable(tag, mimo_1011.s.s.s.d(new byte[]{}, ""), throwable);
            // Failures also count as enabled, matching the pre-API-17 fallback, so only a readable
            // zero gives false.
            return true;
        }
    }

    /**
     * Returns true exactly when isAdbEnabled is false. A disabled setting is therefore logged
     * twice: once under this class's tag inside isAdbEnabled and once under the caller's tag here.
     */
    public static boolean logIfNotAdb(Context context, String tag) {
        if (!isAdbEnabled(context)) {
            SwitchableLogger.warn(tag, mimo_1011.s.s.s.d(new byte[]{}, ""));
            return true;
        } else {
            return false;
        }
    }


}
