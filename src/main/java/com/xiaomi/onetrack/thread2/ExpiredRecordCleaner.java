/*
 * Deletes stored records older than midnight seven days ago, then updates the upload configuration
 * from the number of events that remain. The whole run holds the lock of the store's database
 * helper, so other code synchronizing on that helper waits until cleaning ends. A query first
 * checks whether any rows match the cut-off, and the delete runs only when at least one does.
 */
package com.xiaomi.onetrack.thread2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.util.Logger;
import mimo_1011.xor.XorCipher;

import java.util.Calendar;

public class ExpiredRecordCleaner implements Runnable {

    public final ByteConverter store;

    public ExpiredRecordCleaner(ByteConverter store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Without a helper there is no database to clean, so the task ends without logging.
        if (ByteConverter.getDbHelper(store) == null) {
            return;
        }

        synchronized (ByteConverter.getDbHelper(store)) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = ByteConverter.getDbHelper(store).getWritableDatabase();
                // Cut-off: midnight seven days ago
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The Calendar is lenient by default, so going below day one rolls into the
                // previous year: on January 3 the day becomes -4, which normalizes to December 27.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                String where = XorCipher.decrypt(new byte[]{}, "");
                // The cut-off in epoch milliseconds is the only bound argument, and the query and
                // the delete share the same clause and argument, so they match the same rows.
                String[] whereArgs = {Long.toString(calendar.getTimeInMillis())};
                cursor = database.query(XorCipher.decrypt(new byte[]{}, ""), new String[]{XorCipher.decrypt(new byte[]{}, "")}, where, whereArgs, null, null, XorCipher.decrypt(new byte[]{}, ""));
                if (cursor.getCount() != 0) {
                    int deleted = database.delete(XorCipher.decrypt(new byte[]{}, ""), where, whereArgs);
                    String TAG = XorCipher.decrypt(new byte[]{}, "");
                    Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + deleted);
                }
                long count = ByteConverter.getInstance().getEventCount();
                // The count comes from ByteConverter.getInstance(), and setUploading receives true
                // only when that count is zero.
                UploadConfig.setUploading(0 == count);
                String TAG = XorCipher.decrypt(new byte[]{}, "");
                Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + count);
            } catch (Exception e) {
                String TAG = XorCipher.decrypt(new byte[]{}, "");
                Logger.warn(TAG, XorCipher.decrypt(new byte[]{}, "") + e);
                // If the failure came before the query returned, there is no cursor to close, so
                // the method returns; otherwise it falls through to the close below.
                if (cursor == null) {
                    return;
                }
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            cursor.close();
        }
    }
}
