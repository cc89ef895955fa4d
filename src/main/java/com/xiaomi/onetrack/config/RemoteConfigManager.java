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
    private static final long TWO_DAYS_MILLIS = 86400000 * 2;
    private static AtomicBoolean isUploading = new AtomicBoolean(false);
    private static final int SUCCESS_CODE = 0;
    private static final int VALUE_ONE = 1;
    private static final int VALUE_TWO = 2;
    private static final int MAX_PERCENT = 100;
    private static ConcurrentHashMap expiryTimes = new ConcurrentHashMap();
    private static final long HALF_HOUR_MILLIS = 1800000;
    private static final int ZERO_CODE = 0;
    private static ConfigHandler mainHandler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap enabledMap = new ConcurrentHashMap();
    private static ConcurrentHashMap staleMap = new ConcurrentHashMap();
    private static String cachedId = "";

    public static class InstanceHolder {
        private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

        private InstanceHolder() {
        }

        public static RemoteConfigManager get() {
            return INSTANCE;
        }
    }

    private RemoteConfigManager() {
        String string = PrefsStore.getDeviceId();
        if (!android.text.TextUtils.isEmpty(string)) {
            cachedId = string;
            return;
        }
        String deviceId = DeviceInfo.getDeviceId();
        if (!android.text.TextUtils.isEmpty(deviceId)) {
            cachedId = deviceId;
            PrefsStore.setDeviceId(deviceId);
        }
    }

    public static RemoteConfigManager getInstance() {
        return InstanceHolder.get();
    }

    public void scheduleUpload(String str) {
        TaskExecutor.execute(new ListUploadTask(this, str));
    }

    public void uploadIfNeeded(String str) {
        if (needsUpdate(str)) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(str);
            uploadItems(arrayList);
            return;
        }
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
    }

    private static void uploadItems(List list) {
        String str = XorCipher.decrypt(new byte[]{}, "") + list.toString();
        String str2 = LOG_TAG;
        Logger.debug(str2, str);
        if (!DeviceInfo.isRestricted(str2) && isUploading.compareAndSet(false, true)) {
            Context context;
            HashMap hashMap = new HashMap();
            try {
                String deviceId = DeviceInfo.getDeviceId();
                if (!android.text.TextUtils.isEmpty(deviceId)) {
                    cachedId = deviceId;
                    PrefsStore.setDeviceId(deviceId);
                }
                context = AppInfo.getContext();
                String oaid = OaidManager.getInstance().getOaid(context);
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
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), buildPayload(list));
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), AppInfo.getAppVersion());
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), SDK_VERSION);
                hashMap.put(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                String config = ClientConfig.getInstance().getConfigUrl();
                Logger.debug(str2, XorCipher.decrypt(new byte[]{}, "") + config);
                String response = EventFilter.post(config, hashMap, true);
                Logger.debug(str2, XorCipher.decrypt(new byte[]{}, "") + response);
                parseResponse(response, list);
            } catch (Exception e) {
                Logger.error(str2, XorCipher.decrypt(new byte[]{}, "") + e.getMessage());
            } finally {
                isUploading.set(false);
            }
        }
    }

    public static void syncList(List list) {
        uploadItems(list);
    }

    public void clearStale(String str) {
        staleMap.put(str, Boolean.FALSE);
    }

    public static void parseResponse(String str, List list) {
        if (android.text.TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            if (json.optInt(XorCipher.decrypt(new byte[]{}, "")) == 0) {
                markDelayed(list);
                handleItems(json.optJSONObject(XorCipher.decrypt(new byte[]{}, "")).optJSONArray(LIST_KEY), list);
            }
        } catch (Exception e) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    public void onDeviceChanged(String str) {
        if (android.text.TextUtils.isEmpty(cachedId) || android.text.TextUtils.isEmpty(str) || android.text.TextUtils.equals(cachedId, str)) {
            return;
        }
        for (Map.Entry entry : (Iterable<Map.Entry>) staleMap.entrySet()) {
            entry.setValue(Boolean.TRUE);
        }
    }

    private static void markDelayed(List list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String str = (String) list.get(i);
            expiryTimes.put(str, Long.valueOf((System.currentTimeMillis() + HALF_HOUR_MILLIS)));
        }
    }

    private static String buildPayload(List list) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                String str = (String) list.get(i);
                json.put(NAME_KEY, str);
                if (isStale(str)) {
                    json.put(EXTRA_KEY, "");
                } else {
                    json.put(EXTRA_KEY, ConfigManager.getInstance().getValue(str));
                }
                array.put(json);
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return array.toString();
        }
    }

    private static boolean isStale(String str) {
        if (staleMap == null || !staleMap.containsKey(str)) {
            return false;
        }
        return ((Boolean) staleMap.get(str)).booleanValue();
    }

    public static ConcurrentHashMap getEnabledMap() {
        return enabledMap;
    }

    private static void handleItems(JSONArray array, List list) throws JSONException {
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        // expires at a random time between one and two days from now
        long currentTimeMillis = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (array == null || array.length() <= 0) {
            saveDefaultItems(list, currentTimeMillis);
            return;
        }
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            String optString = item == null ? "" : item.optString(NAME_KEY);
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + optString);
            if (!android.text.TextUtils.isEmpty(optString)) {
                arrayList.add(optString);
                handleItem(optString, item, currentTimeMillis);
            }
        }
        resendRemaining(list, currentTimeMillis, arrayList);
        for (String str : (List<String>) list) {
            staleMap.put(str, Boolean.FALSE);
        }
    }

    private static void handleItem(String str, JSONObject json, long expireTime) throws JSONException {
        int optInt = json == null ? 0 : json.optInt(COUNT_KEY);
        int intExtra = ConfigManager.getInstance().getIntExtra(str);
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + intExtra + XorCipher.decrypt(new byte[]{}, "") + optInt);
        if (intExtra > ZERO_CODE && optInt < intExtra && !isStale(str)) {
            saveMinimalItem(json, expireTime);
            return;
        }
        int optInt2 = json != null ? json.optInt(ACTION_KEY) : -1;
        Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + optInt2);
        if (optInt2 != 0 && optInt2 != 1 && !isStale(str)) {
            if (optInt2 == 2) {
                saveFullItem(json, expireTime);
                return;
            } else {
                Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
                return;
            }
        }
        saveItemWithCount(json, expireTime, optInt);
    }

    private static void saveFullItem(JSONObject json, long expireTime) {
        ArrayList arrayList = new ArrayList();
        if (json == null || !json.has(ITEMS_KEY)) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        } else {
            ConfigRecord record = new ConfigRecord();
            record.content = json.optString(EXTRA_KEY);
            String optString = json.optString(NAME_KEY);
            record.key = optString;
            record.percent = parsePercent(json);
            record.expireTime = expireTime;
            record.json = mergeSubItems(optString, json);
            arrayList.add(record);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveItems(arrayList);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    private static void saveMinimalItem(JSONObject json, long expireTime) {
        ArrayList arrayList = new ArrayList();
        if (json != null) {
            ConfigRecord record = new ConfigRecord();
            record.key = json.optString(NAME_KEY);
            record.expireTime = expireTime;
            arrayList.add(record);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveItems(arrayList);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    private static int parsePercent(JSONObject json) {
        try {
            int optInt = json.optInt(PERCENT_KEY, 100);
            if (optInt < ZERO_CODE || optInt > 100) {
                return 100;
            }
            return optInt;
        } catch (Exception e) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.getMessage());
            return 100;
        }
    }

    private static void saveItemWithCount(JSONObject json, long expireTime, int i) throws JSONException {
        ArrayList arrayList = new ArrayList();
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
            arrayList.add(record);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveItems(arrayList);
        } else {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    private static JSONObject mergeSubItems(String str, JSONObject json) {
        try {
            ConfigRecord item = ConfigManager.getInstance().getItem(str);
            JSONArray storedItems = item != null && item.json != null ? item.json.optJSONArray(ITEMS_KEY) : null;
            json.put(ITEMS_KEY, mergeArrays(storedItems, json.optJSONArray(ITEMS_KEY)));
            return json;
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
            return null;
        }
    }

    private static JSONArray mergeArrays(JSONArray current, JSONArray updates) {
        int i = 0;
        while (true) {
            try {
                if (updates == null || i >= updates.length()) {
                    break;
                }
                JSONObject update = updates.optJSONObject(i);
                String optString = update.optString(ITEM_ID_KEY);
                int i2 = 0;
                while (current != null && i2 < current.length()) {
                    if (android.text.TextUtils.equals(optString, current.optJSONObject(i2).optString(ITEM_ID_KEY))) {
                        current.remove(i2);
                        break;
                    }
                    i2++;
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

    private static void resendRemaining(List list, long expireTime, List list2) {
        try {
            if (list.size() == list2.size()) {
                return;
            }
            ArrayList rest = new ArrayList(list);
            rest.removeAll(list2);
            saveDefaultItems(rest, expireTime);
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    private static void saveDefaultItems(List list, long expireTime) {
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < list.size(); i++) {
                ConfigRecord record = new ConfigRecord();
                record.key = (String) list.get(i);
                record.percent = 100L;
                record.expireTime = expireTime;
                arrayList.add(record);
            }
            ConfigManager.getInstance().saveItems(arrayList);
        } catch (Exception e) {
            Logger.error(LOG_TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }

    public static ConfigHandler getHandler() {
        return mainHandler;
    }

    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            String str = XorCipher.decrypt(new byte[]{}, "") + message.what;
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), str);
            if (message.what == ZERO_CODE) {
                Object obj = message.obj;
                if (obj != null) {
                    String str3 = "";
                    try {
                        str3 = (String) obj;
                        Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + str3);
                        TaskExecutor.execute(new IdUploadTask(this, str3));
                    } catch (Exception e) {
                        String str4 = XorCipher.decrypt(new byte[]{}, "") + e.getMessage();
                        Logger.error(XorCipher.decrypt(new byte[]{}, ""), str4);
                    }
                } else {
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                }
            }
        }
    }

    private boolean needsUpdate(String str) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""));
            return false;
        }
        ConfigRecord item = ConfigManager.getInstance().getItem(str);
        if (item == null) {
            return true;
        }
        long expireTime = item.expireTime;
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > TWO_DAYS_MILLIS || isStale(str);
    }

    private static boolean isExpired(String str) {
        Long l = (Long) expiryTimes.get(str);
        return l == null || l.longValue() - System.currentTimeMillis() < 0 || l.longValue() - System.currentTimeMillis() > HALF_HOUR_MILLIS;
    }

    public static boolean isTimeToSync(String str) {
        return isExpired(str);
    }

    public void scheduleObjectUpload(JSONObject json) {
        TaskExecutor.execute(new ObjectUploadTask(this, json));
    }
}
