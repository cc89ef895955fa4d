/*
 * Replays the locally cached log records to a caller-supplied callback on a worker thread, then
 * deletes the log files. LogFileStore.sendCached sets the sending flag before submitting this
 * task. The reset at the end sits after the try/catch, so it runs whether or not an Exception
 * occurred, and a later send can start.
 */
package com.xiaomi.onetrack.thread2;

import java.util.List;

import com.xiaomi.onetrack.util.Logger;
import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public final class CachedLogSender implements Runnable {

    public final com.xiaomi.onetrack.api.LogCallback callback;

    public CachedLogSender(com.xiaomi.onetrack.api.LogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> logs = LogFileStore.readLogs();
            if (logs != null && logs.size() > 0) {
                for (JSONObject json : logs) {
                    String tag = json.optString(XorCipher.decrypt(new byte[]{}, ""));
                    String message = json.optString(XorCipher.decrypt(new byte[]{}, ""));
                    callback.onLog(tag, message);

                }
            }
            // Reached only after every record was passed to the callback, so a failure while
            // reading or delivering leaves the files in place for another attempt.
            LogFileStore.cleanupLogs(true);
        } catch (Exception e) {
            String strMessage = XorCipher.decrypt(new byte[]{}, "") + e.toString();
            Logger.error(XorCipher.decrypt(new byte[]{}, ""), strMessage);
        }
        LogFileStore.setSending(false);
    }
}
