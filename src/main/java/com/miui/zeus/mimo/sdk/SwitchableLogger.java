/*
 * Wraps android.util.Log so that messages are written only while the enabled flag is true, with
 * every tag prefixed through withPrefix. Each level has a plain and a Throwable variant.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

public class SwitchableLogger {
    private static final String TAG_PREFIX = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Starts false, so nothing is logged until some code sets it true; it is public, so any caller
     * can switch it at runtime.
     */
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(withPrefix(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(withPrefix(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(withPrefix(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(withPrefix(tag), msg);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(withPrefix(tag), msg, t);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(withPrefix(tag), msg, t);
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.i(withPrefix(tag), msg, t);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.w(withPrefix(tag), msg, t);
        }
    }

    /**
     * Plain concatenation; a null tag yields the prefix followed by "null".
     */
    public static String withPrefix(String tag) {
        return TAG_PREFIX + tag;
    }
}
