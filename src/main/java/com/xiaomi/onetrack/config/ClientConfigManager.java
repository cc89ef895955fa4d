/*
 * Keeps a remotely fetched client configuration cached in preferences and exposes per-id interval
 * values parsed from it. A fetch posts device and app parameters to the URL from ClientConfig.
 * applyConfig then stores the response body, clears the in-memory interval cache and sets a
 * randomized expiry. getIntervals lazily rebuilds that cache from the stored body and falls back
 * to fixed defaults. refreshIfNeeded fetches only while a network is connected and the stored
 * config is missing, expired, or has an expiry too far ahead, while forceFetch skips that check.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.crypto.HashUtils;
import com.xiaomi.onetrack.network.EventFilter;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ClientConfig;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsStore;
import com.xiaomi.onetrack.util.Strings;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.xor.XorCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientConfigManager {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    
    private static final String KEY_INTERVAL = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_ID = XorCipher.decrypt(new byte[]{}, "");
    private static final String KEY_ITEMS = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Two days in milliseconds (48 × 3,600,000); applyConfig never sets an expiry further ahead
     * than this, so a larger gap counts as stale.
     */
    private static final long CONFIG_TTL = 172800000L;

    private static final String PLACEHOLDER_VALUE = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Id-to-interval pairs shared across threads; filled lazily by getIntervals and cleared by
     * applyConfig whenever a new body is stored.
     */
    private static ConcurrentHashMap<Integer, Integer> intervalCache = new ConcurrentHashMap<>();

    public static void scheduleFetch() {
        TaskExecutor.execute(new ConfigFetchTask());
    }

    public static void refreshIfNeeded() {
        if (isConfigStale()) {
            requestConfig();
        } else {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, ""));
        }
    }

    /**
     * When the cache is filled, the live cache map itself is returned, not a copy.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervalCache.isEmpty()) {
                return intervalCache;
            }

            String cfg = PrefsStore.getConfig();
            if (!TextUtils.isEmpty(cfg)) {
                JSONObject config = new JSONObject(cfg);
                JSONArray items = config.optJSONArray(KEY_ITEMS);
                // A stored body without the items array makes items null; the resulting exception
                // is caught below and the defaults are returned.
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    int id = item.optInt(KEY_ID);
                    int interval = item.optInt(KEY_INTERVAL);
                    // optInt yields 0 for absent keys, so entries with a missing, zero or negative
                    // id or interval are skipped.
                    if (id > 0 && interval > 0) {
                        intervalCache.put(id, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }

        // The defaults are a fresh map each call and are never put in the cache, so the next call
        // tries the stored config again.
        if (intervalCache.isEmpty()) {
            return defaultIntervals();
        }

        return intervalCache;
    }

    public static void forceFetch() {
        ClientConfigManager.requestConfig();
    }

    private static boolean isConfigStale() {
        // Offline counts as not stale, so refreshIfNeeded makes no request.
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.warn(TAG, XorCipher.decrypt(new byte[]{}, ""));
            return false;
        }
        if (TextUtils.isEmpty(PrefsStore.getConfig())) {
            return true;
        }
        long configExpireTime = PrefsStore.getConfigExpireTime();
        if (configExpireTime < System.currentTimeMillis()) {
            return true;
        }
        // Example: an expiry three days ahead exceeds CONFIG_TTL of two days, so the config is
        // refetched.
        if (configExpireTime - System.currentTimeMillis() > CONFIG_TTL) {
            return true;
        }

        return false;
    }

    private static void requestConfig() {
        // No request is made at all when DeviceInfo.isRestricted reports true for this tag.
        if (DeviceInfo.isRestricted(TAG)) {
            return;
        }

        try {
            Map<String, String> params = new HashMap<>();
            Context context = AppInfo.getContext();
            String oaid = OaidManager.getInstance().getOaid(context);
            // A non-empty OAID is sent as a hex digest; an empty or null one is sent unchanged.
            if (Strings.isNotEmpty(oaid)) {
                oaid = HashUtils.digestStringHex(oaid);
            }
            params.put(XorCipher.decrypt(new byte[]{}, ""), oaid);
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getModel());
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getBrand());
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.isInternational() ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""));
            params.put(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
            params.put(XorCipher.decrypt(new byte[]{}, ""), AppInfo.getAppId());
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getRegion());
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceUtil.getDeviceId());
            params.put(XorCipher.decrypt(new byte[]{}, ""), DeviceInfo.getOsVersion());
            params.put(XorCipher.decrypt(new byte[]{}, ""), PLACEHOLDER_VALUE);
            String baseURL = ClientConfig.getInstance().getConfigUrl();
            // The response goes to applyConfig; an IOException here leaves stored config and
            // expiry unchanged, so the next refreshIfNeeded tries again.
            String result = EventFilter.post(baseURL, params, true);
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + baseURL + XorCipher.decrypt(new byte[]{}, "") + result);
            applyConfig(result);
        } catch (IOException ioException) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + ioException.toString());
        }
    }

    /**
     * Ids 1, 2 and 3 map to 1,000, 15,000 and 900,000 (15 × 60 × 1000).
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> map = new HashMap<>();
        map.put(1, 1000);
        map.put(2, 15000);
        map.put(3, 15 * 60 * 1000);
        return map;
    }

    private static void applyConfig(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject resp = new JSONObject(jsonStr);
            int code = resp.optInt(XorCipher.decrypt(new byte[]{}, ""));
            // Only a zero code counts as success; any other code leaves the stored config and
            // expiry untouched.
            if (code == 0) {
                String version = resp.optString(XorCipher.decrypt(new byte[]{}, ""));
                JSONObject body = resp.optJSONObject(XorCipher.decrypt(new byte[]{}, ""));
                if (body != null) {
                    JSONObject clientConfig = body.optJSONObject(XorCipher.decrypt(new byte[]{}, ""));
                    if (clientConfig != null) {
                        // The nested client-config object, when present, updates ClientConfig
                        // before the body is stored.
                        ClientConfig.getInstance().update(clientConfig);
                    }
                    PrefsStore.setConfig(body.toString());
                    // Cleared after the new body is saved so the next getIntervals reparses it
                    // instead of returning old pairs.
                    intervalCache.clear();
                    PrefsStore.setConfigVersion(version);
                }

                // One day plus a random 0 to just under one day, so 24 to 48 hours ahead, within
                // CONFIG_TTL; a draw of 43,200,000 gives now + 36 hours. This runs even when the
                // body is null.
                long nextCheckTime = System.currentTimeMillis() + 86_400_000L + (new Random().nextInt(86_400_000));
                PrefsStore.setConfigExpireTime(nextCheckTime);
            }
        } catch (JSONException e) {
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
        }
    }
}
