/*
 * Runnable that deletes rows matching a selection bound to a timestamp computed from the current
 * time, working under the monitor of the helper's open helper. It first queries matching rows and
 * deletes only when that query finds any. It then logs the deleted count and, when debug logging
 * is on, the helper's count. Exceptions are logged instead of rethrown, and the cursor is closed
 * in finally.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xiaomi.onetrack.util.Logger;

import java.util.Calendar;

import mimo_1011.xor.XorCipher;

/**
 * 以7天前当日00:00:00为界，清理数据库中的数据
 */
public class CleanupTask implements Runnable {
    /**
     * Supplies the open helper, which serves as both the lock and the source of the writable
     * database.
     */
    public final DatabaseHelper dbHelper;

    public CleanupTask(DatabaseHelper databaseHelper) {
        dbHelper = databaseHelper;
    }

    @Override
    public void run() {
        // Without an open helper there is neither a lock nor a database, so the task does nothing.
        if (DatabaseHelper.getOpenHelper(dbHelper) == null) {
            return;
        }
        // Synchronizing here serialises this cleanup with any other code that locks the same open
        // helper object.
        synchronized (DatabaseHelper.getOpenHelper(dbHelper)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = DatabaseHelper.getOpenHelper(dbHelper).getWritableDatabase();
                // 计算7天前当日00:00:00的时间戳
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The default Calendar is lenient, so a day below 1 rolls into the previous year.
                // For example, day 3 minus 7 becomes day -4, which lands in late December.
                calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // MILLISECOND is not reset, so the bound keeps the current millisecond value.
                long timestamp = calendar.getTimeInMillis();
                String selection = XorCipher.decrypt(new byte[]{}, "");
                // The same selection and argument drive both the query and the delete, so both see
                // the same rows under this lock.
                String[] selectionArgs = new String[]{Long.toString(timestamp)};
                cursor = database.query(
                        XorCipher.decrypt(new byte[]{}, ""), new String[]{XorCipher.decrypt(new byte[]{}, "")},
                        selection, selectionArgs,
                        null, null,
                        XorCipher.decrypt(new byte[]{}, ""));

                // The query only checks that matching rows exist; with none, the delete and its
                // log line are skipped.
                if (cursor.getCount() != 0) {
                    int total = database.delete(
                            XorCipher.decrypt(new byte[]{}, ""),
                            selection,
                            selectionArgs);
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + total);
                }
                // count() costs an extra database call, so it runs only when debug logging is on.
                if (Logger.DEBUG) {
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + dbHelper.count());
                }
            } catch (Exception exception) {
                Logger.error(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
