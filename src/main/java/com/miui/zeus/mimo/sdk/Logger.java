/*
 * Static logging helper over android.util.Log. getLogLevel sets the threshold: 1000 when debug is
 * on, otherwise WARN, so only errors and warnings pass. Each call builds its tag through
 * formatMessage, which combines the prefix, the caller's tag, an optional package tag and the
 * current thread. Calls without a throwable go through printChunks in 3000-character pieces. Calls
 * with a throwable log the message followed by a stack trace in which IP addresses are replaced.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import mimo_1011.xor.XorCipher;

public class Logger {
    private static final String mainThreadLabel = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Captured once at class load and compared with the current thread id to label main-thread
     * logs.
     */
    private static long mainThreadId = Looper.getMainLooper().getThread().getId();
    /**
     * Maximum characters per Log call; printChunks splits longer messages at this size.
     */
    private static final int MAX_LOG_LENGTH = 3000;
    /**
     * Stays null until init sets it; formatMessage skips it while it is empty.
     */
    private static String packageTag;
    private static String logPrefix = XorCipher.decrypt(new byte[]{}, "");


    /**
     * Lower numbers are more severe. A call logs when getLogLevel() is at least its level.
     */
    private static final int LEVEL_ERROR = 0;
    private static final int LEVEL_WARN = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_DEBUG = 3;
    private static final int LEVEL_VERBOSE = 4;

    /**
     * For example, with debug off the threshold is 1: error (0) and warn (1) log, while info (2)
     * is dropped.
     */
    private static int getLogLevel() {
        return DebugConfig.isDebugEnabled() ? 1000 : LEVEL_WARN;
    }

    public static void logError(String tag, String msg) {
        if (getLogLevel() >= LEVEL_ERROR) {
            String fullTag = formatMessage(tag);
            printChunks(fullTag, msg, LEVEL_ERROR);
        }
    }

    public static void logInfo(String tag, String msg, Throwable throwable) {
        if (getLogLevel() >= LEVEL_INFO) {
            String fullTag = formatMessage(tag);
            Log.i(fullTag, withStackTrace(msg, throwable));
        }
    }

    public static void logInfo(String tag, String msg) {
        if (getLogLevel() >= LEVEL_INFO) {
            String fullTag = formatMessage(tag);
            printChunks(fullTag, msg, LEVEL_INFO);
        }
    }

    public static void logWarn(String tag, String msg, Throwable throwable) {
        if (getLogLevel() >= LEVEL_WARN) {
            String fullTag = formatMessage(tag);
            Log.w(fullTag, withStackTrace(msg, throwable));
        }
    }

    public static void logWarn(String tag, String msg) {
        if (getLogLevel() >= LEVEL_WARN) {
            String fullTag = formatMessage(tag);
            printChunks(fullTag, msg, LEVEL_WARN);
        }
    }

    public static void init(Context context, String tag) {
        init(context, tag, true);
    }

    /**
     * packageTag is updated only when context is non-null and loggable is true. logPrefix is
     * always replaced, even with null.
     */
    public static void init(Context context, String prefix, boolean loggable) {
        if (context != null && loggable) {
            packageTag = extractSimpleName(context.getPackageName(),
                    XorCipher.decrypt(new byte[]{}, ""));
        }
        logPrefix = prefix;

    }

    public static void logError(String tag, String msg, Throwable throwable) {
        if (getLogLevel() >= LEVEL_ERROR) {
            String fullTag = formatMessage(tag);
            Log.e(fullTag, withStackTrace(msg, throwable));
        }
    }

    /**
     * Returns the text after the last separator, or the whole name when the separator is absent.
     * For example, "a-b-c" with "-" gives "c". An empty or null name or separator gives null.
     */
    private static String extractSimpleName(String name, String separator) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(separator)) {
            if (!name.contains(separator)) {
                return name;
            }
            int start = name.lastIndexOf(separator);
            return name.substring(start + 1);
        }
        return null;
    }

    public static void logVerbose(String tag, String msg, Throwable throwable) {
        if (getLogLevel() >= LEVEL_VERBOSE) {
            String fullTag = formatMessage(tag);
            Log.v(fullTag, withStackTrace(msg, throwable));
        }
    }

    public static void logVerbose(String tag, String msg) {
        if (getLogLevel() >= LEVEL_VERBOSE) {
            String fullTag = formatMessage(tag);
            printChunks(fullTag, msg, LEVEL_VERBOSE);
        }
    }

    /**
     * Joins the non-null parts with no separator between them; a null array logs nothing.
     */
    public static void logDebug(String tag, Object... parts) {
        if (getLogLevel() >= LEVEL_DEBUG && parts != null) {
            StringBuilder sb = new StringBuilder();
            for (Object part : parts) {
                if (part != null) {
                    sb.append(part.toString());
                }
            }
            logDebug(tag, sb.toString());
        }
    }

    public static void logDebug(String tag, String msg) {
        if (getLogLevel() >= LEVEL_DEBUG) {
            String fullTag = formatMessage(tag);
            printChunks(fullTag, msg, LEVEL_DEBUG);
        }
    }

    public static void logDebug(String tag, String msg, Throwable throwable) {
        if (getLogLevel() >= LEVEL_DEBUG) {
            String fullTag = formatMessage(tag);
            Log.d(fullTag, withStackTrace(msg, throwable));
        }
    }

    /**
     * totalChunks is length / 3000, and the loop runs from 0 up to totalChunks inclusive. For 7000
     * chars this gives [0,3000), [3000,6000) and [6000,7000). For exactly 6000 chars the third
     * pass has start == end and is skipped by the check. Empty messages return early, and an
     * unknown level prints nothing.
     */
    private static void printChunks(String tag, String msg, int level) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        int chunkIndex = 0;
        int msgLength = msg.length();
        int totalChunks = msgLength / MAX_LOG_LENGTH;

        while (chunkIndex <= totalChunks) {
            int start = chunkIndex * MAX_LOG_LENGTH;
            int end = Math.min(msg.length(), (chunkIndex + 1) * MAX_LOG_LENGTH);

            if (start < end) {
                String subMsg = msg.substring(start, end);
                switch (level) {
                    case LEVEL_ERROR:
                        Log.e(tag, subMsg);
                        break;
                    case LEVEL_WARN:
                        Log.w(tag, subMsg);
                        break;
                    case LEVEL_INFO:
                        Log.i(tag, subMsg);
                        break;
                    case LEVEL_DEBUG:
                        Log.d(tag, subMsg);
                        break;
                    case LEVEL_VERBOSE:
                        Log.v(tag, subMsg);
                        break;
                }
            }
            chunkIndex++;
        }
    }

    /**
     * The thread label is a fixed label on the main thread. On other threads it is the thread's
     * name, or its id when the name is empty. The separators between parts come from XorCipher.
     */
    public static String formatMessage(String tag) {
        String threadInfo;
        long currentThreadId = Thread.currentThread().getId();

        if (mainThreadId == currentThreadId) {
            threadInfo = mainThreadLabel;
        } else {
            threadInfo = TextUtils.isEmpty(Thread.currentThread().getName())
                    ? String.valueOf(Thread.currentThread().getId())
                    : Thread.currentThread().getName();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(logPrefix);
        sb.append(XorCipher.decrypt(new byte[]{}, ""));
        sb.append(tag);
        sb.append(XorCipher.decrypt(new byte[]{}, ""));

        if (!TextUtils.isEmpty(packageTag)) {
            // Copying the builder out and back leaves its content unchanged; the effect is to
            // append packageTag and a separator.
            String packageInfo = sb.toString();
            sb.setLength(0);
            sb.append(packageInfo);
            sb.append(packageTag);
            sb.append(XorCipher.decrypt(new byte[]{}, ""));
        }

        sb.append(XorCipher.decrypt(new byte[]{}, ""));
        sb.append(threadInfo);
        sb.append(XorCipher.decrypt(new byte[]{}, ""));

        return sb.toString();
    }

    /**
     * Puts the message and the filtered stack trace on separate lines.
     */
    private static String withStackTrace(String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(message);
        sb.append("\n");
        sb.append(getSafeStackTrace(throwable));
        return sb.toString();
    }

    public static String getSafeStackTrace(Throwable th) {
        // Patterns.IP_ADDRESS matches IPv4-style addresses; each match is replaced with a fixed
        // string before the trace is logged.
        return Patterns.IP_ADDRESS.matcher(Log.getStackTraceString(th)).replaceAll(XorCipher.decrypt(new byte[]{}, ""));
    }
}
