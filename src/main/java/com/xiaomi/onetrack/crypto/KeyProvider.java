/*
 * Supplies a pair of key strings read from a config JSON, which is kept in memory, stored
 * encrypted through KeyStoreCipher in PrefsStore, and fetched from a server when neither copy is
 * available. getKeys calls loadConfig, which tries cachedConfig, then the stored ciphertext, then
 * fetchConfig. fetchConfig sends a fresh AES key wrapped with RSA, uses that AES key to decrypt
 * the first field of the reply, and saves the rebuilt JSON. The single instance comes from
 * SingletonHolder and reads the application context from AppInfo when it is constructed, so
 * AppInfo must already hold a context before first use.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.network.EventFilter;
import com.xiaomi.onetrack.util.ClientConfig;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

/**
 * Description:
 * key管理器：优先读取本地经KeyStore加密存储的配置；
 * 如果本地不存在，那么从服务器获取config，解密后经KeyStore加密存储到本地
 * <p>
 */
public class KeyProvider {

    private static final String TAG = XorCipher.decode(new byte[]{}, "");
    private static final String CONFIG_KEY_NAME = XorCipher.decode(new byte[]{}, "");
    private static final String KEY_FIELD_TWO = XorCipher.decode(new byte[]{}, "");
    private static final String KEY_FIELD_ONE = XorCipher.decode(new byte[]{}, "");

    /**
     * fetchConfig returns this when the device is restricted; it has no fields, so getKeys then
     * reads empty strings.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private JSONObject cachedConfig = null;
    /**
     * One shared array is returned to every caller of getKeys and overwritten on each call, so
     * earlier callers see later values through the same reference.
     */
    private String[] cachedKeys = new String[2];

    private Context context;

    public static KeyProvider getInstance() {
        return KeyProvider.SingletonHolder.getInstance();
    }

    private KeyProvider() {
        context = AppInfo.getContext();
    }

    public static final class SingletonHolder {
        private static final KeyProvider INSTANCE = new KeyProvider();

        private SingletonHolder() {
        }

        public static KeyProvider getInstance() {
            return INSTANCE;
        }
    }

    private void logKeys() {
        if (Logger.DEBUG) {
            if (TextUtils.isEmpty(cachedKeys[0]) || TextUtils.isEmpty(cachedKeys[1])) {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
            } else {
                Logger.debug(TAG, XorCipher.decode(new byte[]{}, ""));
            }
        }
    }


    private JSONObject loadConfig() {

        // Only a successful storage read fills cachedConfig here; fetchConfig sets it itself when
        // the server answers.
        JSONObject config = cachedConfig;
        if (config == null) {
            config = readConfigFromStorage();
            if (config != null) {
                cachedConfig = config;
            }
        }

        if (config == null) {
            // fetchConfig may return null when nothing is cached and the request fails; getKeys
            // handles that by storing empty strings.
            config = fetchConfig();
        }

        return config;
    }

    private JSONObject readConfigFromStorage() {
        JSONObject ret = null;
        try {
            final String text = PrefsStore.getConfig();
            if (!TextUtils.isEmpty(text)) {
                // Any failure to decrypt or parse is caught and reported as null, which makes
                // loadConfig go on to the network.
                final String plainText = KeyStoreCipher.decrypt(context, text);
                ret = new JSONObject(plainText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Synchronized, so the shared cachedKeys array and the load path are not run by two threads of
     * getKeys at once.
     */
    public synchronized String[] getKeys() {


        JSONObject response = loadConfig();
        // optString returns an empty string for a missing field, so a config that lacks a field
        // yields an empty key, which logKeys reports.
        cachedKeys[0] = response != null ? response.optString(KEY_FIELD_ONE) : "";
        cachedKeys[1] = response != null ? response.optString(KEY_FIELD_TWO) : "";

        logKeys();

        return cachedKeys;
    }

    /**
     * 从服务器获取config的json对象
     */
    public JSONObject fetchConfig() {

        try {

            // A restricted device gets the empty JSON without any request, and cachedConfig is
            // left untouched.
            if (DeviceInfo.isRestricted(TAG)) {
                return EMPTY_JSON;
            }
            // The fresh AES key travels only in RSA-encrypted form and is kept locally to decrypt
            // the reply; if RSA encryption fails, encryptWithPublicKey returns null and that null
            // is encoded next.
            final byte[] aesKey = AesCipher.generateKey();
            final byte[] rsaKey = RsaCipher.encryptWithPublicKey(aesKey);
            final String keyEncoded = Base64Codec.encode(rsaKey);

            Map<String, String> params = new HashMap<>();
            params.put(CONFIG_KEY_NAME, keyEncoded);

            String url = ClientConfig.getInstance().getUrl();
            String resp = EventFilter.post(url, params, true);
            if (!TextUtils.isEmpty(resp)) {
                JSONObject respJson = new JSONObject(resp);

                int code = respJson.optInt(XorCipher.decode(new byte[]{}, ""));
                JSONObject data = respJson.optJSONObject(XorCipher.decode(new byte[]{}, ""));
                // Only code 0 together with a data object is accepted; anything else falls through
                // and returns the previous cachedConfig.
                if (code == 0 && data != null) {
                    String key_1 = data.optString(KEY_FIELD_ONE);
                    String key_2 = data.optString(KEY_FIELD_TWO);

                    // An incomplete reply keeps the earlier cache, which may be null.
                    if (TextUtils.isEmpty(key_1) || TextUtils.isEmpty(key_2)) {
                        return cachedConfig;
                    }

                    // 开始解密数据, 然后加密存储到本地
                    final byte[] encryptData = Base64Codec.decode(key_1);
                    final byte[] decryptData = AesCipher.decrypt(encryptData, aesKey);
                    // Only the first field arrives encrypted; after AES decryption it is
                    // Base64-encoded again, while the second field is stored as received.
                    String decodeStr = Base64Codec.encode(decryptData);

                    // update cached config
                    JSONObject newJson = new JSONObject();
                    newJson.put(KEY_FIELD_ONE, decodeStr);
                    newJson.put(KEY_FIELD_TWO, key_2);
                    cachedConfig = newJson;

                    // update local,  KeyStore 进行local存储
                    PrefsStore.setConfig(KeyStoreCipher.encrypt(context, newJson.toString()));
                    // 记录请求key的时间
                    PrefsStore.setLastTime(System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
        // Reached after success, rejection or exception alike, and returns whatever is cached,
        // which may be null.
        return cachedConfig;
    }
}
