/*
 * Deletes the database rows that match one package name; ConfigManager.deleteItems runs it through
 * BackgroundHandler and waits for it. It opens the writable database via
 * ConfigManager.getDbHelper. A failure there or in the delete is printed and not rethrown, so
 * deleteItems still clears its cache entry.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import mimo_1011.xor.XorCipher;

public class DeleteTask implements Runnable{
    public final String packageName;
    public final ConfigManager owner;

    public DeleteTask(ConfigManager configManager, String packageName){
        this.owner = configManager;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        SQLiteDatabase db = null;

        try {
            db = ConfigManager.getDbHelper(owner).getWritableDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        final String whereClause = XorCipher.decode(new byte[]{}, "");

        try {
            db.delete(XorCipher.decode(new byte[]{}, ""),whereClause, new String[] {packageName});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
