// Stand-in for the analytics SDK's store helper, which is not in the tree: UTF-8 text/bytes, and access to the event database.
package com.xiaomi.onetrack.thread2;

import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.common.TrackEvent;
import com.xiaomi.onetrack.database.DatabaseHelper;

import java.nio.charset.StandardCharsets;

public class ByteConverter {
    private static final ByteConverter INSTANCE = new ByteConverter();

    public static ByteConverter getInstance() {
        return INSTANCE;
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static SQLiteOpenHelper getDbHelper(ByteConverter store) {
        return DatabaseHelper.getOpenHelper(DatabaseHelper.getInstance());
    }

    public static void insertEvent(ByteConverter store, TrackEvent event) {
        DatabaseHelper.getInstance().addEvent(event);
    }

    public long getEventCount() {
        return DatabaseHelper.getInstance().count();
    }
}
