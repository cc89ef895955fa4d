/*
 * Keeps per-package configuration records in a SQLite database reached through DbHelper and serves
 * them from an in-memory cache. Writes are asynchronous: saveItems posts an InsertTask, which
 * calls back into insertItems to upsert each record inside one transaction and flag its key in
 * stale. Reads through getItem or findJsonObject reload a package whenever it is missing from
 * cache or flagged stale, by running a ConfigRecordQuery on BackgroundHandler and waiting for it.
 * The typed getters then pull values out of the record's JSON, either from its top level or from
 * the matching element of an array of event objects, and fall back to a default on a miss or an
 * error. One shared instance is reached through getInstance.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.thread2.BackgroundHandler;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import mimo_1011.xor.XorCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = XorCipher.decode(new byte[]{}, "");

    /**
     * Set once in the constructor; DeleteTask reaches it through getDbHelper.
     */
    private DbHelper dbHelper;

    /**
     * Maps a package name to its last loaded record. ConcurrentHashMap accepts no null keys or
     * values, which is why loadItem skips null results and the readers reject null or empty names
     * first.
     */
    private ConcurrentHashMap<String, ConfigRecord> cache = new ConcurrentHashMap<>();

    // Entries flagged true were rewritten in the database and must be reloaded before use.
    private ConcurrentHashMap<String, Boolean> stale = new ConcurrentHashMap<>();

    /**
     * Fallback returned by getPercent and readLimit, and equal to the largest value readLimit
     * accepts.
     */
    private static final int DEFAULT_LIMIT = 100;

    private ConfigManager() {
        Context context = AppInfo.getContext();
        dbHelper = new DbHelper(context);
    }

    /**
     * INSTANCE is built when this holder class is first initialized, which getInstance triggers,
     * and JVM class initialization makes that happen once even with concurrent callers.
     */
    public static class SingletonHolder {
        private static final ConfigManager INSTANCE = new ConfigManager();

        private SingletonHolder() {}

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return ConfigManager.SingletonHolder.getInstance();
    }

    /**
     * Static accessor so that DeleteTask, outside this class, can open the database through the
     * private helper.
     */
    public static DbHelper getDbHelper(ConfigManager manager) {
        return manager.dbHelper;
    }

    /**
     * Returns at once and the upsert runs later through InsertTask, so a getItem right after this
     * call can still see the old cached record until insertItems flags the keys stale.
     */
    public void saveItems(final ArrayList<ConfigRecord> items) {
        BackgroundHandler.post(new InsertTask(this, items));
    }

    /**
     * Runs the query on BackgroundHandler and blocks the caller for up to five seconds. A timeout
     * or a failed query is logged and leaves cache and stale unchanged. A null record also changes
     * nothing, so a key that is flagged stale stays flagged and is queried again on the next read.
     */
    public void loadItem(String packageName) {
        ConfigRecordQuery query = new ConfigRecordQuery(this, packageName);
        FutureTask<ConfigRecord> futureTask = new FutureTask<>(query);
        BackgroundHandler.post(futureTask);
        try {
            ConfigRecord record = futureTask.get(5, TimeUnit.SECONDS);
            if (record != null) {
                cache.put(packageName, record);
                stale.put(packageName, false);
            }

        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Upserts each record inside one transaction: it counts the rows matching the record's key,
     * updates when at least one exists and inserts otherwise. The batch commits only if
     * setTransactionSuccessful is reached, so any exception rolls back every record in it.
     */
    void insertItems(ArrayList<ConfigRecord> items) {
        final String whereClause = XorCipher.decode(new byte[]{}, "");
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            for (ConfigRecord record : items) {
                ContentValues values = new ContentValues();
                values.put(XorCipher.decode(new byte[]{}, ""), record.key);
                values.put(XorCipher.decode(new byte[]{}, ""), record.expireTime);

                // json and content are written only when non-null, so an update with a null field
                // keeps the value already stored in that column.
                if (record.json != null) {
                    values.put(XorCipher.decode(new byte[]{}, ""), record.json.toString());
                }

                if (record.content != null) {
                    values.put(XorCipher.decode(new byte[]{}, ""), record.content);
                }

                String table = XorCipher.decode(new byte[]{}, "");
                long rowCount = DatabaseUtils.queryNumEntries(db, table, whereClause, new String[] {record.key});
                if (rowCount > 0) {
                    int rows = db.update(XorCipher.decode(new byte[]{}, ""), values, whereClause, new String[] {record.key});
                    Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + rows);
                } else {
                    long id = db.insert(XorCipher.decode(new byte[]{}, ""), null, values);
                    Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + id);
                }
                // The flag is set for each record before the commit, so after a rollback it still
                // forces a reload, and that reload reads whatever the database holds.
                stale.put(record.key, true);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, ""), e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + ex);
                }
            }
        }

    }

    /**
     * Returns null for a null or empty name. Otherwise it reloads when the entry is absent or
     * stale, then returns whatever the cache holds. That can still be the old record if the reload
     * timed out, or null if nothing was ever loaded.
     */
    public ConfigRecord getItem(String packageName) {
        Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + packageName);
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            if (cache.get(packageName) == null
                    || (stale.containsKey(packageName) && stale.get(packageName))) {
                loadItem(packageName);
            }
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.getMessage());
        }

        return cache.get(packageName);
    }

    /**
     * Returns the first element of the record's event array whose name field equals eventName. It
     * returns null when a name is empty, when there is no record or no JSON, when the array is
     * absent or nothing matches, or when an element checked before the match is not a JSON object,
     * since getJSONObject then throws and the catch falls through to null.
     */
    private JSONObject findJsonObject(String packageName, String eventName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(eventName)) {
            return null;
        }

        try {
            if (cache.get(packageName) == null
                    || (stale.containsKey(packageName) && stale.get(packageName))) {
                loadItem(packageName);
            }

            ConfigRecord record = cache.get(packageName);
            if (record == null) {
                return null;
            }

            JSONObject content = record.json;
            if (content == null) {
                return null;
            }

            JSONArray eventArray = content.optJSONArray(XorCipher.decode(new byte[]{}, ""));

            if (eventArray == null) {
                return null;
            }

            JSONObject eventObj = null;
            for (int i = 0; i < eventArray.length(); i++) {
                eventObj = eventArray.getJSONObject(i);
                if (!TextUtils.equals(eventName, eventObj.optString(XorCipher.decode(new byte[]{}, "")))) {
                    continue;
                }


                if (Logger.DEBUG) {
                    Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + (eventObj != null ? eventObj.toString() : ""));
                }
                return eventObj;
            }

        } catch (Exception e) {
            Log.e(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }

        return null;
    }

    /**
     * Reads one fixed top-level int from the record's JSON. optInt yields 0 when the key is
     * missing or not numeric, the same result as when no record exists.
     */
    public int getIntExtra(String packageName) {
        int extra = 0;
        ConfigRecord record = getItem(packageName);
        if(record == null) {
            return extra;
        }

        JSONObject content = record.json;
        if(content == null) {
            return extra;
        }

        extra = content.optInt(XorCipher.decode(new byte[]{}, ""));

        return extra;
    }

    /**
     * Returns false when there is no record, no JSON or no such field. A present field goes
     * through optBoolean, which also yields false for values that are neither a boolean nor a
     * string spelling true.
     */
    public boolean getBooleanExtra(String packageName, String fieldName) {
        boolean extra = false;
        try {
            ConfigRecord record = getItem(packageName);
            if (record == null) {
                return extra;
            }

            JSONObject content = record.json;
            if (content == null) {
                return extra;
            }

            if (content.has(fieldName)) {
                return record.json.optBoolean(fieldName);
            }

        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }

        return extra;
    }

    /**
     * Works like getIntExtra for a fixed string key; optString yields an empty string when the key
     * is missing.
     */
    public String getStringExtra(String packageName) {
        String extra = "";

        ConfigRecord record = getItem(packageName);
        if (record == null) {
            return extra;
        }

        JSONObject content = record.json;
        if (content == null) {
            return extra;
        }

        extra = content.optString(XorCipher.decode(new byte[]{}, ""));

        return extra;
    }

    /**
     * Blocks with no timeout until the delete has run, then drops the cached record even if the
     * delete failed. The stale flag is kept, but with the cache entry gone the next read reloads
     * anyway.
     */
    public void deleteItems(String packageName) {
        final DeleteTask deleteTask = new DeleteTask(this, packageName);

        FutureTask<Void> task = new FutureTask<Void>(deleteTask, null);

        BackgroundHandler.post(task);
        try {
            task.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        cache.remove(packageName);
    }

    /**
     * getBoolean throws when the field is missing or can't be read as a boolean, and the catch
     * then returns defaultVal. A missing event and a bad field therefore both give the default.
     */
    public boolean getBoolean(String packageName, String subject, String field, boolean defaultVal) {
        boolean result = defaultVal;
        try {
            JSONObject eventObj = findJsonObject(packageName, subject);
            if (eventObj == null) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
                return result;
            }
            result = eventObj.getBoolean(field);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        return  result;
    }

    /**
     * getString turns non-string values into text, so a numeric field 5 comes back as "5"; a
     * missing field throws and falls back to defaultVal.
     */
    public String getString(String packageName, String subject, String field, String defaultVal) {
        String result = defaultVal;
        try {
            JSONObject eventObj = findJsonObject(packageName, subject);
            if (eventObj == null) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
                return result;
            }
            result = eventObj.getString(field);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        return  result;
    }

    /**
     * getInt coerces numbers and numeric strings and truncates fractions, so 2.7 or "2.7" yields
     * 2. Any other value throws, and defaultVal is returned.
     */
    public int getInt(String packageName, String subject, String field, int defaultVal) {
        int result = defaultVal;
        try {
            JSONObject eventObj = findJsonObject(packageName, subject);
            if (eventObj == null) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
                return result;
            }
            result = eventObj.getInt(field);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        return  result;
    }

    public long getLong(String packageName, String subject, String field, long defaultVal) {
        long result = defaultVal;
        try {
            JSONObject eventObj = findJsonObject(packageName, subject);
            if (eventObj == null) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
                return result;
            }
            result = eventObj.getLong(field);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        return  result;
    }

    public double getDouble(String packageName, String subject, String field, double defaultVal) {
        double result = defaultVal;
        try {
            JSONObject eventObj = findJsonObject(packageName, subject);
            if (eventObj == null) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
                return result;
            }
            result = eventObj.getDouble(field);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        return  result;
    }

    /**
     * Resolves the value in this order. It returns DEFAULT_LIMIT when the name is empty, no record
     * loads or an exception escapes. Otherwise it returns the event's own int field when getInt
     * gives anything but -1, and otherwise the record's percent. Because -1 marks a miss, an event
     * field that holds -1 counts as absent. Example: an event field of 20 returns 20; a missing
     * field makes getInt return -1, so a record whose percent is 50 returns 50.
     */
    public long getPercent(String packageName, String eventName) {
        if (TextUtils.isEmpty(packageName)) {
            return DEFAULT_LIMIT;
        }

        try {
            // Only absence triggers a load here; a stale entry is refreshed inside getInt's call
            // to findJsonObject.
            if (cache.get(packageName) == null) {
                loadItem(packageName);
            }
            ConfigRecord config = cache.get(packageName);
            if (config != null) {
                int val = getInt(packageName, eventName, XorCipher.decode(new byte[]{}, ""), -1);
                if (val != -1) {
                    Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + val);
                    return val;
                }

                // the lookup above may have reloaded the record
                config = cache.get(packageName);
                if (config != null) {
                    Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + config.percent);
                    return config.percent;
                }
                // Reached only if the record left the cache in the meantime, for example through
                // deleteItems on another thread. The method then returns -1, not DEFAULT_LIMIT.
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + val);
                return val;
            }
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }

        Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
        return DEFAULT_LIMIT;
    }

    /**
     * Returns "" when no record exists, but a record whose content is null yields null.
     */
    public String getValue(String packageName) {
        String value = "";
        ConfigRecord record = getItem(packageName);
        if (record != null) {
            value = record.content;
        }
        return value;
    }

    /**
     * Accepts the field only between 0 and 100 inclusive. A missing or non-numeric field yields
     * the optInt default, which is itself 100. Example: 30 gives 30, while 150 or -5 is rejected
     * and 100 is returned.
     */
    static int readLimit(JSONObject jsonObject) {
        int limit = DEFAULT_LIMIT;
        try {
            int val = jsonObject.optInt(XorCipher.decode(new byte[]{}, ""), limit);
            if (val >= 0 && val <= 100) {
                limit = val;
            }
        } catch (Exception ex) {
            Logger.debug(TAG, XorCipher.decode(new byte[]{}, "") + ex.getMessage());
        }
        return limit;
    }

}
