/*
 * SQLite store of SourceInfo rows keyed by URL. put writes one row per URL, updating it if get
 * finds one and inserting it otherwise, and get returns the first matching row or null.
 * toContentValues and readRow map the url, length and mime fields to the KEY, TIMESTAMP and VALUE
 * column constants, so the two methods must change together. The schema is created in onCreate at
 * database version 1, and any upgrade is refused with an exception.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper implements SourceInfoStore {
    /**
     * Projection used by get; readRow looks columns up by name, so their order here does not
     * matter.
     */
    private static final String[] COLUMNS = {mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "")};
    private static final String CREATE_TABLE_SQL = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String ID_SELECTION = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String KEY_COLUMN = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String TABLE_NAME = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String TIMESTAMP_COLUMN = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String VALUE_COLUMN = mimo_1011.s.s.s.d(new byte[]{}, "");

    public CacheDbHelper(Context context) {
        // Version 1 is passed to SQLiteOpenHelper; raising it sends existing databases to
        // onUpgrade, which throws.
        super(context, mimo_1011.s.s.s.d(new byte[]{}, ""), null, 1);
        Preconditions.checkNotNull(context);
    }

    @Override
    public void put(String url, SourceInfo sourceInfo) {
        Preconditions.requireAllNonNull(url, sourceInfo);
        ContentValues contentValues = toContentValues(sourceInfo);
        // get decides between update and insert, so repeated puts for one URL rewrite its row
        // instead of adding another; the update's selection is bound to the url argument.
        if (get(url) != null) {
            getWritableDatabase().update(TABLE_NAME, contentValues, mimo_1011.s.s.s.d(new byte[]{}, ""), new String[]{url});
        } else {
            getWritableDatabase().insert(TABLE_NAME, null, contentValues);
        }
    }

    @Override
    public SourceInfo get(String url) {
        Preconditions.checkNotNull(url);
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(TABLE_NAME, COLUMNS, mimo_1011.s.s.s.d(new byte[]{}, ""), new String[]{url}, null, null, null);
            SourceInfo sourceInfo = null;
            // Only the first matching row is read; a query with no match leaves the result null.
            if (cursor != null && cursor.moveToFirst()) {
                sourceInfo = readRow(cursor);
            }
            return sourceInfo;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private SourceInfo readRow(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if a column is not in the COLUMNS
        // projection.
        return new SourceInfo(cursor.getString(cursor.getColumnIndexOrThrow(KEY_COLUMN)), cursor.getLong(cursor.getColumnIndexOrThrow(TIMESTAMP_COLUMN)), cursor.getString(cursor.getColumnIndexOrThrow(VALUE_COLUMN)));
    }

    private ContentValues toContentValues(SourceInfo sourceInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_COLUMN, sourceInfo.url);
        // The length value is stored under TIMESTAMP_COLUMN, and readRow reads that column back as
        // a long in the second constructor position.
        contentValues.put(TIMESTAMP_COLUMN, sourceInfo.length);
        contentValues.put(VALUE_COLUMN, sourceInfo.mime);
        return contentValues;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Preconditions.checkNotNull(db);
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException(mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
}
