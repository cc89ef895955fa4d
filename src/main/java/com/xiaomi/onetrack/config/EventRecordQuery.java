package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public class EventRecordQuery implements Callable {

    public final ConfigManager dbHelper;
    public final String keyValue;

    public EventRecordQuery(ConfigManager helper, String key) {
        dbHelper = helper;
        keyValue = key;
    }

    public EventRecord query() throws Exception {
        final String selection = XorCipher.decrypt(new byte[]{}, "");
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String tableName = XorCipher.decrypt(new byte[]{}, "");
        String keyColumn = XorCipher.decrypt(new byte[]{}, "");
        String jsonColumn = XorCipher.decrypt(new byte[]{}, "");
        String timestampColumn = XorCipher.decrypt(new byte[]{}, "");
        try {
            db = ConfigManager.getDbHelper(dbHelper).getWritableDatabase();
            cursor = db
                    .query(tableName, null, selection, new String[]{ keyValue },
                            null, null, null);

            int columnKeyIndex = cursor.getColumnIndex(keyColumn);
            int columnJsonIndex = cursor.getColumnIndex(jsonColumn);
            int columnContentIndex = cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, ""));
            int columnTimestampIndex = cursor.getColumnIndex(timestampColumn);

            if (cursor.moveToNext()) {
                EventRecord rs = new EventRecord();
                rs.key = cursor.getString(columnKeyIndex);
                String tempKey = cursor.getString(columnJsonIndex);
                if (!TextUtils.isEmpty(tempKey)) {
                    rs.json = new JSONObject(tempKey);
                }
                rs.type = ConfigManager.getLimit(rs.json);
                rs.content = cursor.getString(columnContentIndex);
                rs.timestamp = cursor.getLong(columnTimestampIndex);
                return rs;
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
        return null;
    }

    @Override
    public Object call() throws Exception {
        return query();
    }
}
