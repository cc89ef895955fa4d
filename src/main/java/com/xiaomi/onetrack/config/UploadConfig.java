/*
 * Keeps process-wide upload switches and decides whether uploads may run and how often.
 * isReadyToUpload needs both keys from KeyProvider to be non-empty and DeviceInfo.isRestricted to
 * report false, and it treats any exception as not ready. getIntervalMillis picks a delay from
 * ClientConfigManager's interval list by strategy, returning 0 when Logger.DEBUG is set.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.KeyProvider;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class UploadConfig {
    private static volatile boolean enabled = true;
    private static volatile boolean uploading;
    private static String tag = XorCipher.decrypt(new byte[]{}, "");

    // Decide if ready to upload
    public static boolean isReadyToUpload() {
        try {
            // A key array shorter than two entries throws here, is caught below, and yields false.
            String[] pair = KeyProvider.getInstance().getKeys();
            boolean keysAreReady = !TextUtils.isEmpty(pair[0] )
                    && !TextUtils.isEmpty(pair[1]);
            boolean blackCountryFlag = DeviceInfo.isRestricted(tag);
            return keysAreReady && !blackCountryFlag;

        } catch (Exception e) {
            Logger.debug(tag, XorCipher.decrypt(new byte[]{}, ""), e);
        }
        return false;
    }

    /**
     * uploading is read and written under the class lock, while enabled relies only on being
     * volatile.
     */
    public synchronized static boolean getUploading() {
        return uploading;
    }

    public synchronized static void setUploading(boolean flag) {
        uploading = flag;
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static int getIntervalMillis(int strategy) {
        if (Logger.DEBUG) {
            Logger.debug(tag, XorCipher.decrypt(new byte[]{}, ""));
            return 0;
        } else {
            int interval = 60000;
            try {
                // The index is strategy + 1, so strategy 0 reads the second entry. Any failure,
                // such as an index out of range or a null entry, keeps the 60000 ms default.
                interval = ClientConfigManager.getIntervals().get(strategy + 1);
            } catch (Exception ex) {
            }
            Logger.debug(
                    tag,
                    XorCipher.decrypt(new byte[]{}, "")
                    + interval);
            return interval;
        }
    }
}
