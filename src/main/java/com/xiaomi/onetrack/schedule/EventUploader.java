/*
 * Drains stored records in batches. uploadEvents first checks canUpload, then on each pass cleans
 * up the database and queries a batch. It sorts each record's event type value into a success or
 * failure list by the result of EventFilter.send for its app id, deletes the successes and marks
 * the failures. It stops when a query returns nothing, a batch is flagged last, or the pass limit
 * is reached, and it logs and swallows any throwable.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.database.DatabaseHelper;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.network.EventFilter;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

import mimo_1011.xor.XorCipher;

public class EventUploader {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");

    public static void uploadEvents() {
        try {
            if (!canUpload()) {
                return;
            }

            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));
            // Processes at most 21 batches per run
            for (int i = 0; i <= 20; i++) {
                // Cleanup runs before every query so each batch is read from the freshly cleaned
                // store.
                DatabaseHelper.getInstance().cleanUp();

                RecordBatch batch = DatabaseHelper.getInstance().queryBatch();
                // An empty or missing batch ends the run at once, even on the first pass.
                if (batch == null || batch.records == null || batch.records.size() <= 0) {
                    Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));
                    return;
                }
                ArrayList<Integer> successEventIds = new ArrayList<>();
                ArrayList<Integer> failEventIds = new ArrayList<>();


                // Ids come from getEventType, so records sharing a type put the same id in a list
                // more than once.
                for (EventRecord record : batch.records) {
                    int id = record.getEventType();
                    boolean upload = EventFilter.send(record.getAppId());
                    if (upload) {
                        successEventIds.add(Integer.valueOf(id));
                    } else {
                        failEventIds.add(Integer.valueOf(id));
                    }
                }

                if (successEventIds.size() > 0) {
                    DatabaseHelper.getInstance().deleteRecords(successEventIds);
                }
                if (failEventIds.size() > 0) {
                    DatabaseHelper.getInstance().markFailed(failEventIds);
                }

                // Without this flag the loop keeps querying until the pass limit.
                if (batch.lastBatch) {
                    Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));
                    return;
                }
            }
        } catch (Throwable t) {
            String errMsg = XorCipher.decrypt(new byte[]{}, "") + t
                    .getMessage();
            Logger.debug(TAG, errMsg);
        }
    }

    /**
     * Checks run in a fixed order: restricted device, then connectivity, then an empty store; the
     * first one that fails logs and stops the upload.
     */
    private static boolean canUpload() {
        if (DeviceInfo.isRestricted(TAG)) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));

            return false;
        }
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));

            return false;
        }
        if (DatabaseHelper.getInstance().count() == 0L) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));
            return false;
        }
        return true;
    }
}
