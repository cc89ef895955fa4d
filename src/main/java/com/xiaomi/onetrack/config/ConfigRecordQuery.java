/*
 * Looks up a single config row by key in a SQLite table reached through ConfigManager and turns it
 * into a ConfigRecord. call() only delegates to query(), so the lookup can be handed to an
 * executor as a Callable. query() selects the rows matching the key, reads the first one and
 * closes the cursor whenever one was opened. Any exception is logged and turns into a null result.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public class ConfigRecordQuery implements Callable<ConfigRecord> {

    public final ConfigManager manager;
    public final String key;

    public ConfigRecordQuery(ConfigManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * Errors are caught and logged here, so callers get null rather than an exception both when no
     * row matches and when the lookup fails.
     */
    public ConfigRecord query() throws Exception {
        final String selection = XorCipher.decrypt(new byte[]{}, "");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String tableName = XorCipher.decrypt(new byte[]{}, "");
        String keyColumn = XorCipher.decrypt(new byte[]{}, "");
        String jsonColumn = XorCipher.decrypt(new byte[]{}, "");
        String expireTimeColumn = XorCipher.decrypt(new byte[]{}, "");
        try {
            // Only the cursor is closed below; the database obtained from the manager's helper is
            // left open.
            db = ConfigManager.getDbHelper(manager).getWritableDatabase();
            cursor = db
                    .query(tableName, null, selection, new String[]{ key },
                            null, null, null);

            // Column indexes are resolved once, before the row is read; getColumnIndex returns -1
            // for a column the result does not have.
            int columnKeyIndex = cursor.getColumnIndex(keyColumn);
            int columnJsonIndex = cursor.getColumnIndex(jsonColumn);
            int columnContentIndex = cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, ""));
            int columnExpireTimeIndex = cursor.getColumnIndex(expireTimeColumn);

            // Only the first matching row is used, and any further rows with the same key are
            // ignored.
            if (cursor.moveToNext()) {
                ConfigRecord record = new ConfigRecord();
                record.key = cursor.getString(columnKeyIndex);
                String jsonText = cursor.getString(columnJsonIndex);
                // A null or empty JSON column leaves json null, and readLimit is then called with
                // that null.
                if (!TextUtils.isEmpty(jsonText)) {
                    record.json = new JSONObject(jsonText);
                }
                // percent is not read from its own column but derived from the parsed JSON by
                // ConfigManager.readLimit.
                record.percent = ConfigManager.readLimit(record.json);
                record.content = cursor.getString(columnContentIndex);
                record.expireTime = cursor.getLong(columnExpireTimeIndex);
                return record;
            }
        } catch (Exception e) {
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""),
                            XorCipher.decrypt(new byte[]{}, ""));
                }
            }
        }
        // Reached when the cursor has no rows or after an exception was caught.
        return null;
    }

    @Override
    public ConfigRecord call() throws Exception {
        return query();
    }
}
