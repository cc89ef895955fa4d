/*
 * Static logging layer over android.util.Log with a numeric threshold. A call logs only when
 * logLevel is at or above the message's level, where error is 0 and verbose is 4. Every tag gets a
 * fixed prefix through buildTag. Messages without a Throwable are split by logChunked into pieces
 * of at most 3000 characters. Messages with a Throwable go out in one call, with the stack trace
 * appended after IP addresses in it are replaced.
 */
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
    /**
     * The default of LEVEL_WARN lets only error and warn messages through.
     */
    private static int logLevel = LEVEL_WARN;

    public static void setDebugEnabled(boolean enabled) {
        if (enabled) {
            // 1000 is above every level, so all messages pass.
            logLevel = 1000;
        } else {
            logLevel = LEVEL_WARN;
        }
    }

    public static void error(String tag, String msg) {
        // setDebugEnabled only ever sets 1000 or LEVEL_WARN, so this check always passes.
        if (logLevel >= LEVEL_ERROR) {
            logChunked(buildTag(tag), msg, LEVEL_ERROR);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_ERROR) {
            Log.e(buildTag(tag), appendStackTrace(msg, throwable));
        }
    }

    /**
     * Returns the text after the last separator, the whole name when the separator does not occur,
     * and null when either argument is empty; for example, name a.b.C with separator "." gives C.
     */
    private static String getShortName(String name, String separator) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(separator)) {
            return null;
        }
        if (!name.contains(separator)) {
            return name;
        }
        return name.substring(name.lastIndexOf(separator) + 1);
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_INFO) {
            Log.i(buildTag(tag), appendStackTrace(msg, throwable));
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel >= LEVEL_INFO) {
            logChunked(buildTag(tag), msg, LEVEL_INFO);
        }
    }

    public static void verbose(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_VERBOSE) {
            Log.v(buildTag(tag), appendStackTrace(msg, throwable));
        }
    }

    public static void verbose(String tag, String msg) {
        if (logLevel >= LEVEL_VERBOSE) {
            logChunked(buildTag(tag), msg, LEVEL_VERBOSE);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_WARN) {
            Log.w(buildTag(tag), appendStackTrace(msg, throwable));
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel >= LEVEL_WARN) {
            logChunked(buildTag(tag), msg, LEVEL_WARN);
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel >= LEVEL_DEBUG) {
            logChunked(buildTag(tag), msg, LEVEL_DEBUG);
        }
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (logLevel >= LEVEL_DEBUG) {
            Log.d(buildTag(tag), appendStackTrace(msg, throwable));
        }
    }

    private static void logChunked(String tag, String msg, int level) {
        if (!TextUtils.isEmpty(msg)) {
            // For a 6500-character message, lastChunk is 2, giving chunks 0-3000, 3000-6000 and
            // 6000-6500. For an exact multiple such as 6000, the last index yields start equal to
            // end, and the start < end check below skips that empty chunk.
            int lastChunk = msg.length() / MAX_CHUNK_LENGTH;
            for (int chunkIndex = 0; chunkIndex <= lastChunk; chunkIndex++) {
                int start = chunkIndex * MAX_CHUNK_LENGTH;
                int end = Math.min(msg.length(), (chunkIndex + 1) * MAX_CHUNK_LENGTH);
                if (start < end) {
                    String chunk = msg.substring(start, end);
                    // A level value outside the five constants produces no output.
                    if (level == LEVEL_ERROR) {
                        Log.e(tag, chunk);
                    } else if (level == LEVEL_WARN) {
                        Log.w(tag, chunk);
                    } else if (level == LEVEL_INFO) {
                        Log.i(tag, chunk);
                    } else if (level == LEVEL_DEBUG) {
                        Log.d(tag, chunk);
                    } else if (level == LEVEL_VERBOSE) {
                        Log.v(tag, chunk);
                    }
                }
            }
        }
    }

    public static String buildTag(String tag) {
        return mimo_1011.s.s.s.d(new byte[]{}, "") + tag;
    }

    private static String appendStackTrace(String msg, Throwable throwable) {
        // IP-address matches in the stack trace text are replaced with a fixed string before
        // logging; the message text itself is not filtered.
        return msg + "\n" + Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(throwable)).replaceAll(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
}
