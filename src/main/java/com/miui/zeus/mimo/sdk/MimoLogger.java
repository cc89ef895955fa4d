package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

public class MimoLogger {
    private static final String IP_REPLACEMENT = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_VERBOSE = 4;
    private static final int LEVEL_WARN = 1;
    private static final int MAX_CHUNK_LENGTH = 3000;
    private static final String TAG_PREFIX = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static int logLevel = 1;

    public static void setDebugEnabled(boolean z) {
        if (z) {
            logLevel = 1000;
        } else {
            logLevel = 1;
        }
    }

    public static void error(String str, String str2) {
        if (logLevel >= 0) {
            logChunked(buildTag(str), str2, 0);
        }
    }

    public static void error(String str, String str2, Throwable th) {
        if (logLevel >= 0) {
            Log.e(buildTag(str), appendStackTrace(str2, th));
        }
    }

    private static String getShortName(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return null;
        }
        if (!str.contains(str2)) {
            return str;
        }
        return str.substring(str.lastIndexOf(str2) + 1);
    }

    public static void info(String str, String str2, Throwable th) {
        if (logLevel >= 2) {
            Log.i(buildTag(str), appendStackTrace(str2, th));
        }
    }

    public static void info(String str, String str2) {
        if (logLevel >= 2) {
            logChunked(buildTag(str), str2, 2);
        }
    }

    public static void verbose(String str, String str2, Throwable th) {
        if (logLevel >= 4) {
            Log.v(buildTag(str), appendStackTrace(str2, th));
        }
    }

    public static void verbose(String str, String str2) {
        if (logLevel >= 4) {
            logChunked(buildTag(str), str2, 4);
        }
    }

    public static void warn(String str, String str2, Throwable th) {
        if (logLevel >= 1) {
            Log.w(buildTag(str), appendStackTrace(str2, th));
        }
    }

    public static void warn(String str, String str2) {
        if (logLevel >= 1) {
            logChunked(buildTag(str), str2, 1);
        }
    }

    public static void debug(String str, String str2) {
        if (logLevel >= 3) {
            logChunked(buildTag(str), str2, 3);
        }
    }

    public static void debug(String str, String str2, Throwable th) {
        if (logLevel >= 3) {
            Log.d(buildTag(str), appendStackTrace(str2, th));
        }
    }

    private static void logChunked(String str, String str2, int i) {
        if (!TextUtils.isEmpty(str2)) {
            int length = str2.length() / 3000;
            for (int i2 = LEVEL_ERROR; i2 <= length; i2++) {
                int i3 = i2 * 3000;
                int min = Math.min(str2.length(), (i2 + 1) * 3000);
                if (i3 < min) {
                    String substring = str2.substring(i3, min);
                    if (i == 0) {
                        Log.e(str, substring);
                    } else if (i == 1) {
                        Log.w(str, substring);
                    } else if (i == 2) {
                        Log.i(str, substring);
                    } else if (i == 3) {
                        Log.d(str, substring);
                    } else if (i == 4) {
                        Log.v(str, substring);
                    }
                }
            }
        }
    }

    public static String buildTag(String str) {
        return mimo_1011.s.s.s.d(new byte[]{}, "") + str;
    }

    private static String appendStackTrace(String str, Throwable th) {
        return str + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th)).replaceAll(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
}
