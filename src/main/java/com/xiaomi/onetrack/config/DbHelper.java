/*
 * Opens the event database at schema version 1 and creates its table from CREATE_TABLE_SQL when
 * the database is first created.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mimo_1011.xor.XorCipher;

public class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    private static final int DATABASE_VERSION = 1;
    
    /**
     * Queries that use these table and column names rely on them matching what CREATE_TABLE_SQL
     * creates.
     */
    public static final String TABLE_EVENT = XorCipher.decrypt(new byte[]{}, "");
    
    public static final String COLUMN_EVENT_ID = XorCipher.decrypt(new byte[]{}, "");
    public static final String COLUMN_EVENT_DATA = XorCipher.decrypt(new byte[]{}, "");
    public static final String COLUMN_TIMESTAMP = XorCipher.decrypt(new byte[]{}, "");
    public static final String COLUMN_STATUS = XorCipher.decrypt(new byte[]{}, "");
    public static final String COLUMN_PRIORITY = XorCipher.decrypt(new byte[]{}, "");
    public static final String COLUMN_RETRY_COUNT = XorCipher.decrypt(new byte[]{}, "");

    public static final String CREATE_TABLE_SQL = XorCipher.decrypt(new byte[]{}, "");

    public DbHelper(Context context) {
        super(context, XorCipher.decrypt(new byte[]{}, ""), null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet, so the table is
     * created once.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
        Log.d(TAG, XorCipher.decrypt(new byte[]{}, ""));
    }

    /**
     * Left empty, so raising DATABASE_VERSION would run no migration and leave the existing table
     * as is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
