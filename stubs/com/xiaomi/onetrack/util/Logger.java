// Stand-in for the analytics SDK's logger, which is not in the tree: writes to android.util.Log; debug lines only in debug mode.
package com.xiaomi.onetrack.util;

import android.util.Log;

public class Logger {
    public static volatile boolean DEBUG;

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    public static String formatTag(String tag) {
        return tag;
    }

    public static void debug(String tag, String msg) {
        if (DEBUG) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (DEBUG) Log.d(tag, msg, t);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
