/*
 * Caches the device's OAID and fetches it on demand, with a retry budget and growing waits between
 * attempts. getOaid runs under the instance lock. It refuses when AccessGuard blocks access and
 * returns any cached non-empty value. Otherwise it asks shouldThrottle before trying the system
 * reader or, where that is unsupported, a reflection helper and then a provider helper. Every
 * attempt that passes the throttle raises retryCount by one, and resetRetryCount restores the full
 * budget.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.onetrack.util.AccessGuard;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SystemOaidReader;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ReflectHelper;

import mimo_1011.xor.XorCipher;

public class OaidManager {
    private static final String TAG = XorCipher.decrypt(
            new byte[]{},
            "");
    /**
     * Lazily created singleton. volatile lets the double-checked locking in getInstance publish a
     * fully built object.
     */
    private static volatile OaidManager instance = null;
    /**
     * Static, so it is shared by every instance. It holds the elapsed-realtime millis of the last
     * attempt that passed the throttle, and is 0 until then.
     */
    private static long lastRequestTime = 0;
    private volatile String oaid = "";
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Count of fetch attempts so far, including ones that found nothing. shouldThrottle reads it
     * to choose the wait.
     */
    private volatile int retryCount = 0;
    /**
     * When true, getOaid skips the reflection helper and goes straight to the provider helper.
     */
    private boolean skipHelper = false;

    /**
     * Instances made with this constructor have their own cache and retry count but share
     * lastRequestTime with the singleton.
     */
    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when this attempt should be skipped. After more than three attempts it always
     * skips. Otherwise the time since the last passed attempt must reach 3 s after one attempt, 10
     * s after two and 60 s after three, with no wait before the first. Example: retryCount 2 and a
     * last attempt 7000 ms ago gives a span of 7000, which is under 10000, so it throttles. At
     * 12000 ms it passes and records the new time.
     */
    private boolean shouldThrottle() {
        if (retryCount > MAX_RETRY_COUNT) {
            return true;
        }

        long curTime = SystemClock.elapsedRealtime();
        long span = Math.abs(curTime - lastRequestTime);

        if (retryCount == 1) {
            // 3s
            if (span < 1000 * 3) {
                return true;
            }
        } else if (retryCount == 2) {
            // 10s
            if (span < 1000 * 10) {
                return true;
            }
        } else if (retryCount == 3) {
            // 60s
            if (span < 1000 * 60) {
                return true;
            }
        }
        String printLog = XorCipher.decrypt(
                new byte[]{},
                "");
        Logger.debug(TAG,
                printLog + retryCount);
        lastRequestTime = curTime;
        return false;
    }

    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public boolean hasOaid() {
        return this.oaid != null && !this.oaid.equals("");
    }

    public void setSkipHelper(boolean skipHelper) {
        this.skipHelper = skipHelper;
        String logcat = XorCipher.decrypt(
                new byte[]{},
                "");
        Logger.debug(TAG, logcat + skipHelper);
    }

    public String getOaid(Context context) {
        synchronized (this) {

            // When access is blocked, debug builds throw IllegalStateException, while other builds
            // log the message and return an empty string.
            if (AccessGuard.isBlocked()) {
                String message = XorCipher.decrypt(
                        new byte[]{},
                        "");
                if (Logger.DEBUG) {
                    throw new IllegalStateException(message);
                }
                Logger.error(TAG, message);
                return "";
            }

            if (this.oaid != null && !this.oaid.equals("")) {
                return this.oaid;
            }

            // A throttled call returns the cached value, which at this point is empty or null.
            if (shouldThrottle()) {
                String logcat = XorCipher.decrypt(
                        new byte[]{},
                        "");
                Logger.debug(TAG, logcat);
                return this.oaid;
            }

            // With system OAID support, the reader's answer is final even if empty, and neither
            // helper is tried.
            if (DeviceInfo.isSystemOaidSupported()) {
                this.oaid = SystemOaidReader.read(context);
                retryCount += 1;
                return this.oaid;
            }

            // Reflection is tried first unless setSkipHelper(true) was called. An empty or null
            // result falls through to the provider helper.
            if (!skipHelper) {
                ReflectHelper reflectHelper = new ReflectHelper();

                String newOaid = reflectHelper.getOaid(context);

                if (newOaid != null && !newOaid.equals("")) {
                    this.oaid = newOaid;
                    retryCount += 1;
                    return this.oaid;
                }
            }

            ProviderHelper providerHelper = new ProviderHelper();

            String newOaid = providerHelper.getOaid(context);

            if (newOaid != null && !newOaid.equals("")) {
                this.oaid = newOaid;

                retryCount += 1;
                return this.oaid;
            }

            // Nothing was found, but the attempt still counts, so the next call waits as
            // shouldThrottle dictates.
            retryCount += 1;
            return this.oaid;
        }
    }
}
