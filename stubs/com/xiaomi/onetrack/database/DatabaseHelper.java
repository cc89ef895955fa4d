// Stand-in for the analytics SDK's event database, which is not in the tree: a table of events waiting for upload.
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.common.TrackEvent;
import com.xiaomi.onetrack.model.EventRecord;
import com.xiaomi.onetrack.schedule.RecordBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A lazily made singleton over one SQLite table; it needs AppInfo.init to have run first. addEvent
 * inserts rows with the default status 0. queryBatch reads at most 50 rows with pending status in
 * _id order, and marks the batch as last when fewer than 50 come back. deleteRecords and
 * markFailed build one placeholder per id.
 */
public class DatabaseHelper {
    private static final String TABLE = "events";
    private static final int BATCH_SIZE = 50;
    private static volatile DatabaseHelper instance;
    private final SQLiteOpenHelper openHelper;

    private DatabaseHelper(Context context) {
        openHelper = new SQLiteOpenHelper(context, "onetrack_events.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data TEXT,"
                        + " timestamp INTEGER, status INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(AppInfo.getContext());
                }
            }
        }
        return instance;
    }

    public static SQLiteOpenHelper getOpenHelper(DatabaseHelper helper) {
        return helper.openHelper;
    }

    public void addEvent(TrackEvent event) {
        ContentValues values = new ContentValues();
        values.put("name", event.getEventName());
        values.put("data", String.valueOf(event.getData()));
        values.put("timestamp", System.currentTimeMillis());
        openHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(openHelper.getReadableDatabase(), TABLE);
    }

    public void cleanUp() {
        new CleanupTask(this).run();
    }

    public RecordBatch queryBatch() {
        List<EventRecord> records = new ArrayList<>();
        try (Cursor cursor = openHelper.getReadableDatabase().query(TABLE, new String[]{"_id", "data", "timestamp"},
                "status = ?", new String[]{String.valueOf(EventRecord.STATUS_PENDING)}, null, null, "_id",
                String.valueOf(BATCH_SIZE))) {
            while (cursor.moveToNext()) {
                EventRecord record = new EventRecord();
                record.setEventType(cursor.getInt(0));
                record.setAppId(cursor.getString(1));
                record.setTimestamp(cursor.getLong(2));
                records.add(record);
            }
        }
        return new RecordBatch(records, records.size() < BATCH_SIZE);
    }

    public void deleteRecords(List<Integer> ids) {
        openHelper.getWritableDatabase().delete(TABLE, idsClause(ids), idsArgs(ids));
    }

    public void markFailed(List<Integer> ids) {
        ContentValues values = new ContentValues();
        values.put("status", EventRecord.STATUS_FAILED);
        openHelper.getWritableDatabase().update(TABLE, values, idsClause(ids), idsArgs(ids));
    }

    private static String idsClause(List<Integer> ids) {
        return "_id IN (" + TextUtils.join(",", Collections.nCopies(ids.size(), "?")) + ")";
    }

    private static String[] idsArgs(List<Integer> ids) {
        String[] args = new String[ids.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(ids.get(i));
        }
        return args;
    }
}
