/*
 * Fetches remote configuration items by name from a server and stores the answers through
 * ConfigManager. needsUpdate decides whether a stored record is missing, expired, dated
 * implausibly far ahead, or stale. uploadItems then posts device and app fields plus a JSON array
 * of the requested names with their current values. parseResponse checks the result code, opens a
 * half-hour sync window per name, and sends each returned item through handleItem to one of
 * several save paths; requested names the server did not answer get plain default records. Static
 * maps shared by all calls hold the per-name sync windows (expiryTimes) and stale flags
 * (staleMap); onDeviceChanged raises every stale flag, so the next request sends empty values and
 * skips the count and action checks.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.network.EventFilter;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.ClientConfig;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.Strings;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import mimo_1011.xor.XorCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached through getInstance; most of its state and logic is static, so the instance
 * mainly anchors the scheduling helpers.
 */
public class RemoteConfigManager {
    private static final String LOG_TAG = XorCipher.decrypt(new byte[]{}, "");
    public static final String DEVICE_ID_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String ITEM_ID_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String ITEMS_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String TIME_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String PERCENT_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String CONFIG_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String REGION_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String EXTRA_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String NAME_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String LIST_KEY = XorCipher.decrypt(new byte[]{}, "");
    public static final String COUNT_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String ACTION_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String STATUS_KEY = XorCipher.decrypt(new byte[]{}, "");
    private static final String DISABLED_VALUE = XorCipher.decrypt(new byte[]{}, "");
    private static final String SDK_VERSION = XorCipher.decrypt(new byte[]{}, "");
    /**
     * 86,400,000 × 2 = 172,800,000 ms, which still fits in an int. needsUpdate treats any expiry
     * further ahead than this as invalid, because handleItems never sets one beyond two days.
     */
    private static final long TWO_DAYS_MILLIS = 86400000 * 2;
    /**
     * Lets only one uploadItems request run at a time; a concurrent caller is dropped, not queued.
     */
    private static AtomicBoolean isUploading = new AtomicBoolean(false);
    private static final int SUCCESS_CODE = 0;
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int MAX_PERCENT = 100;
    /**
     * Maps a name to the epoch millis until which isTimeToSync reports false; markDelayed writes
     * these entries.
     */
    private static ConcurrentHashMap expiryTimes = new ConcurrentHashMap();
    static final long HALF_HOUR_MILLIS = 1800000;
    static final int MSG_REQUEST_CONFIG = 0;
    /**
     * Created during class initialization and bound to the main looper, so handleMessage runs on
     * the UI thread.
     */
    private static ConfigHandler mainHandler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /**
     * Maps a name to a Boolean, where TRUE means the stored value belongs to an earlier device id.
     * onDeviceChanged can flag only names already present here, which are added by clearStale or
     * handleItems.
     */
    private static ConcurrentHashMap staleMap = new ConcurrentHashMap();
    /**
     * Last known non-empty device id, used by onDeviceChanged as the baseline; it stays "" if no
     * id was ever found.
     */
    private static String cachedDeviceId = "";

    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first initialized, which the JVM does
     * once, so get() always returns the same object.
     */
    public static class InstanceHolder {
        private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

        private InstanceHolder() {
        }

        public static RemoteConfigManager get() {
            return INSTANCE;
        }
    }

    /**
     * Prefers the persisted id; otherwise it falls back to DeviceInfo and persists that value. If
     * both are empty, cachedDeviceId stays "" and onDeviceChanged ignores every change.
     */
    private RemoteConfigManager() {
        String storedId = PrefsStore.getDeviceId();
        if (!android.text.TextUtils.isEmpty(storedId)) {
            cachedDeviceId = storedId;
            return;
        }
        String deviceId = DeviceInfo.getDeviceId();
        if (!android.text.TextUtils.isEmpty(deviceId)) {
            cachedDeviceId = deviceId;
            PrefsStore.setDeviceId(deviceId);
        }
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Hands the name to a ListUploadTask on the shared executor, so the caller does not wait on
     * the network.
     */
    public void scheduleUpload(String name) {
        TaskExecutor.execute(new ListUploadTask(this, name));
    }

    /**
     * Runs on the calling thread and blocks for the whole request when an update is needed.
     * Otherwise it only logs.
     */
    public void uploadIfNeeded(String name) {
        if (needsUpdate(name)) {
            ArrayList names = new ArrayList();
            names.add(name);
            uploadItems(names);
            return;
        }
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
    }

    /**
     * Does nothing when DeviceInfo.isRestricted is true or another upload holds the flag. The
     * finally block clears the flag even after an exception, so a failed request does not block
     * later uploads.
     */
    public static void uploadItems(List names) {
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + names.toString());
        if (!DeviceInfo.isRestricted(LOG_TAG) && isUploading.compareAndSet(false, true)) {
            Context context;
            HashMap hashMap = new HashMap();
            try {
                // Refreshes the id before each request, so cachedDeviceId and the persisted copy
                // follow the newest non-empty value.
                String deviceId = DeviceInfo.getDeviceId();
                if (!android.text.TextUtils.isEmpty(deviceId)) {
                    cachedDeviceId = deviceId;
                    PrefsStore.setDeviceId(deviceId);
                }
                context = AppInfo.getContext();
                String oaid = OaidManager.getInstance().getOaid(context);
                // Only a non-empty OAID is hashed to hex; an empty or null value is sent
                // unchanged.
                if (Strings.isNotEmpty(oaid)) {
                    oaid = HashUtils.digestStringHex(oaid);
                }
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), oaid);
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getModel());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getDevice());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.isInternational() ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""));
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), AppInfo.getPackageName());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getOsVersion());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), DeviceUtil.getAndroidVersion());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), deviceId);
                // buildPayload reads the stale flags here, before handleItems resets them after
                // the response.
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), buildPayload(names));
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), AppInfo.getAppVersion());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), SDK_VERSION);
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                String configUrl = ClientConfig.getInstance().getConfigUrl();
                Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + configUrl);
                String response = EventFilter.post(configUrl, hashMap, true);
                Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + response);
                // The raw response goes straight to parsing; any exception from the request or the
                // parse is logged by the catch below.
                parseResponse(response, names);
            } catch (Exception e) {
                Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.getMessage());
            } finally {
                isUploading.set(false);
            }
        }
    }

    /**
     * Besides clearing the flag, this adds the name to staleMap, so a later onDeviceChanged can
     * flag it.
     */
    public void clearStale(String name) {
        staleMap.put(name, Boolean.FALSE);
    }

    /**
     * An empty response is ignored, and only the success code leads on. markDelayed runs before
     * handleItems, so the half-hour window is set even if item handling throws. A missing data
     * object makes the chained call throw, which the catch logs.
     */
    public static void parseResponse(String response, List names) {
        if (android.text.TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt(XorCipher.decrypt(new byte[]{}, "")) == SUCCESS_CODE) {
                markDelayed(names);
                handleItems(json.optJSONObject(XorCipher.decrypt(new byte[]{}, "")).optJSONArray(LIST_KEY), names);
            }
        } catch (Exception e) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Returns early when either id is empty or both are equal. cachedDeviceId is not updated here;
     * only the constructor and uploadItems change it.
     */
    public void onDeviceChanged(String deviceId) {
        if (android.text.TextUtils.isEmpty(cachedDeviceId) || android.text.TextUtils.isEmpty(deviceId) || android.text.TextUtils.equals(cachedDeviceId, deviceId)) {
            return;
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) staleMap.entrySet()) {
            entry.setValue(Boolean.TRUE);
        }
    }

    /**
     * Example: with now = 1,000,000 each name gets 1,000,000 + 1,800,000 = 2,800,000, so
     * isTimeToSync reports false for the next half hour.
     */
    private static void markDelayed(List names) {
        if (names == null || names.size() == 0) {
            return;
        }
        for (int i = 0; i < names.size(); i++) {
            String name = (String) names.get(i);
            expiryTimes.put(name, Long.valueOf((System.currentTimeMillis() + HALF_HOUR_MILLIS)));
        }
    }

    /**
     * Each element holds the name and its current stored value, but a stale name sends "" so the
     * server treats it as unknown. If building fails, the elements added so far are still
     * returned.
     */
    private static String buildPayload(List names) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < names.size(); i++) {
                JSONObject json = new JSONObject();
                String name = (String) names.get(i);
                json.put(NAME_KEY, name);
                if (isStale(name)) {
                    json.put(EXTRA_KEY, "");
                } else {
                    json.put(EXTRA_KEY, ConfigManager.getInstance().getValue(name));
                }
                array.put(json);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return array.toString();
        }
    }

    /**
     * A name never added to staleMap counts as not stale.
     */
    private static boolean isStale(String name) {
        if (staleMap == null || !staleMap.containsKey(name)) {
            return false;
        }
        return ((Boolean) staleMap.get(name)).booleanValue();
    }

    public static ConcurrentHashMap getPendingRequests() {
        return pendingRequests;
    }

    /**
     * Every record saved from one response shares the same expireTime. An empty or missing list
     * saves defaults for all requested names and returns before the stale flags are reset. Items
     * without a name are skipped and not counted as answered.
     */
    private static void handleItems(JSONArray array, List names) throws JSONException {
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        // expires at a random time between one and two days from now
        long expireTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (array == null || array.length() <= 0) {
            saveDefaultItems(names, expireTime);
            return;
        }
        ArrayList answered = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            String name = item == null ? "" : item.optString(NAME_KEY);
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + name);
            if (!android.text.TextUtils.isEmpty(name)) {
                answered.add(name);
                handleItem(name, item, expireTime);
            }
        }
        saveUnanswered(names, expireTime, answered);
        // Stale flags are reset for every requested name only after the answered items have been
        // saved, so handleItem still sees them.
        for (String name : (List<String>) names) {
            staleMap.put(name, Boolean.FALSE);
        }
    }

    /**
     * Example: a stored count of 5 and a server count of 3, not stale, gives saveMinimalItem,
     * which refreshes only the key and expiry. Otherwise action 0 or 1, or any stale name, goes to
     * saveItemWithCount, and action 2 goes to saveFullItem. Any other action, including -1 for a
     * null item, is only logged and nothing is saved.
     */
    private static void handleItem(String name, JSONObject json, long expireTime) throws JSONException {
        int count = json == null ? 0 : json.optInt(COUNT_KEY);
        int storedCount = ConfigManager.getInstance().getIntExtra(name);
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + storedCount + XorCipher.decrypt(new byte[]{}, "") + count);
        if (storedCount > 0 && count < storedCount && !isStale(name)) {
            saveMinimalItem(json, expireTime);
            return;
        }
        int action = json != null ? json.optInt(ACTION_KEY) : -1;
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + action);
        if (action != 0 && action != 1 && !isStale(name)) {
            if (action == 2) {
                saveFullItem(json, expireTime);
                return;
            } else {
                Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
                return;
            }
        }
        saveItemWithCount(json, expireTime, count);
    }

    /**
     * Saves nothing unless the item carries the sub-item array. Its sub-items are merged into the
     * stored ones, and if the merge fails, record.json is null.
     */
    private static void saveFullItem(JSONObject json, long expireTime) {
        ArrayList records = new ArrayList();
        if (json == null || !json.has(ITEMS_KEY)) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        } else {
            ConfigRecord record = new ConfigRecord();
            record.content = json.optString(EXTRA_KEY);
            String name = json.optString(NAME_KEY);
            record.key = name;
            record.percent = parsePercent(json);
            record.expireTime = expireTime;
            record.json = mergeSubItems(name, json);
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveItems(records);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * Sets only the key and expiry, so content and percent keep ConfigRecord's field defaults.
     */
    private static void saveMinimalItem(JSONObject json, long expireTime) {
        ArrayList records = new ArrayList();
        if (json != null) {
            ConfigRecord record = new ConfigRecord();
            record.key = json.optString(NAME_KEY);
            record.expireTime = expireTime;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveItems(records);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * A missing field gives 100. Out-of-range values such as 150 or -5 also become 100, while 40
     * stays 40.
     */
    private static int parsePercent(JSONObject json) {
        try {
            int percent = json.optInt(PERCENT_KEY, MAX_PERCENT);
            if (percent < 0 || percent > MAX_PERCENT) {
                return MAX_PERCENT;
            }
            return percent;
        } catch (Exception e) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.getMessage());
            return MAX_PERCENT;
        }
    }

    /**
     * When the response has no sub-item array, the stored array is copied into json in place.
     * Saving the record therefore keeps the existing sub-items instead of dropping them.
     */
    private static void saveItemWithCount(JSONObject json, long expireTime, int count) throws JSONException {
        ArrayList records = new ArrayList();
        if (json != null) {
            ConfigRecord record = new ConfigRecord();
            record.content = json.optString(EXTRA_KEY);
            record.key = json.optString(NAME_KEY);
            record.percent = parsePercent(json);
            record.expireTime = expireTime;
            if (!json.has(ITEMS_KEY)) {
                ConfigRecord item = ConfigManager.getInstance().getItem(record.key);
                if (item != null && item.json != null && item.json.optJSONArray(ITEMS_KEY) != null) {
                    json.put(ITEMS_KEY, item.json.optJSONArray(ITEMS_KEY));
                }
            }
            record.json = json;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveItems(records);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * Returns the same json object with its sub-item array replaced by the merged result, or null
     * if anything throws.
     */
    private static JSONObject mergeSubItems(String name, JSONObject json) {
        try {
            ConfigRecord item = ConfigManager.getInstance().getItem(name);
            JSONArray storedItems = item != null && item.json != null ? item.json.optJSONArray(ITEMS_KEY) : null;
            json.put(ITEMS_KEY, mergeArrays(storedItems, json.optJSONArray(ITEMS_KEY)));
            return json;
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
            return null;
        }
    }

    /**
     * For each update, it removes the first stored entry with the same id and then appends the
     * update unless its status equals the disabled value. Example: current [{a},{b}] with updates
     * [{b, disabled},{c}] gives [{a},{c}]. current is changed in place, and on an exception the
     * partly merged array is returned.
     */
    private static JSONArray mergeArrays(JSONArray current, JSONArray updates) {
        int i = 0;
        while (true) {
            try {
                if (updates == null || i >= updates.length()) {
                    break;
                }
                JSONObject update = updates.optJSONObject(i);
                String id = update.optString(ITEM_ID_KEY);
                int j = 0;
                while (current != null && j < current.length()) {
                    if (android.text.TextUtils.equals(id, current.optJSONObject(j).optString(ITEM_ID_KEY))) {
                        current.remove(j);
                        break;
                    }
                    j++;
                }
                if (!update.has(STATUS_KEY) || (update.has(STATUS_KEY) && !android.text.TextUtils.equals(update.optString(STATUS_KEY), DISABLED_VALUE))) {
                    if (current == null) {
                        current = new JSONArray();
                    }
                    current.put(update);
                }
                i++;
            } catch (Exception e) {
                Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
                return current;
            }
        }
        return current;
    }

    /**
     * If as many names were answered as requested, nothing is saved. Otherwise the unanswered
     * names get default records with the same expiry.
     */
    private static void saveUnanswered(List names, long expireTime, List answered) {
        try {
            if (names.size() == answered.size()) {
                return;
            }
            ArrayList rest = new ArrayList(names);
            rest.removeAll(answered);
            saveDefaultItems(rest, expireTime);
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Saves key, percent 100 and the shared expiry for each name in one batch; a failure is
     * logged, not thrown.
     */
    private static void saveDefaultItems(List names, long expireTime) {
        try {
            ArrayList records = new ArrayList();
            for (int i = 0; i < names.size(); i++) {
                ConfigRecord record = new ConfigRecord();
                record.key = (String) names.get(i);
                record.percent = MAX_PERCENT;
                record.expireTime = expireTime;
                records.add(record);
            }
            ConfigManager.getInstance().saveItems(records);
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    public static ConfigHandler getHandler() {
        return mainHandler;
    }

    /**
     * Runs on the main looper. For MSG_REQUEST_CONFIG with a non-null obj, it moves the work to an
     * IdUploadTask on the executor, so no network call runs on the UI thread. A non-String obj
     * throws ClassCastException, which the catch logs.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + message.what);
            if (message.what == MSG_REQUEST_CONFIG) {
                Object obj = message.obj;
                if (obj != null) {
                    String name = "";
                    try {
                        name = (String) obj;
                        Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + name);
                        TaskExecutor.execute(new IdUploadTask(this, name));
                    } catch (Exception e) {
                        Logger.error(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + e.getMessage());
                    }
                } else {
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                }
            }
        }
    }

    /**
     * Offline always returns false, and a missing record returns true. Example: if now = 1,000, an
     * expiry of 500 has passed and returns true, and an expiry above 1,000 + 172,800,000 is
     * further ahead than handleItems ever sets and also returns true.
     */
    private boolean needsUpdate(String name) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
            return false;
        }
        ConfigRecord item = ConfigManager.getInstance().getItem(name);
        if (item == null) {
            return true;
        }
        long expireTime = item.expireTime;
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > TWO_DAYS_MILLIS || isStale(name);
    }

    /**
     * Returns true when no window was recorded or the window has passed. It also returns true when
     * the window lies more than 30 minutes ahead, which markDelayed never sets, for example after
     * the clock moves back.
     */
    public static boolean isTimeToSync(String name) {
        Long expiry = (Long) expiryTimes.get(name);
        return expiry == null || expiry.longValue() - System.currentTimeMillis() < 0 || expiry.longValue() - System.currentTimeMillis() > HALF_HOUR_MILLIS;
    }

    /**
     * Hands the JSON object to an ObjectUploadTask on the shared executor, passing this instance
     * along.
     */
    public void scheduleObjectUpload(JSONObject json) {
        TaskExecutor.execute(new ObjectUploadTask(this, json));
    }
}
