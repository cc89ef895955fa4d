package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectUploadTask implements Runnable {
    public final RemoteConfigManager manager;
    public final JSONObject payload;

    public ObjectUploadTask(RemoteConfigManager remoteConfigManager, JSONObject jSONObject) {
        this.manager = remoteConfigManager;
        this.payload = jSONObject;
    }

    @Override
    public void run() {
        Logger.debug(XorCipher.decrypt(new byte[]{}, ""),
            XorCipher.decrypt(new byte[]{}, ""));
        JSONArray optJSONArray = this.payload.optJSONArray(XorCipher.decrypt(new byte[]{}, ""));
        if (optJSONArray != null) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                String optString = optJSONObject == null ? "" : optJSONObject.optString(XorCipher.decrypt(new byte[]{}, ""));
                Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + optString);
                if (!TextUtils.isEmpty(optString)) {
                    int optInt = optJSONObject == null ? 0 : optJSONObject.optInt(XorCipher.decrypt(new byte[]{}, ""));
                    int intExtra = ConfigManager.getInstance().getIntExtra(optString);
                    boolean isTimeToSync = RemoteConfigManager.isTimeToSync(optString);
                    boolean booleanValue = RemoteConfigManager.getEnabledMap().containsKey(optString) ? ((Boolean) RemoteConfigManager.getEnabledMap().get(optString)).booleanValue() : false;
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + intExtra + XorCipher.decrypt(new byte[]{}, "") + optInt + XorCipher.decrypt(new byte[]{}, "") + isTimeToSync + XorCipher.decrypt(new byte[]{}, "") + booleanValue);
                    if (optInt > 0 && optInt > intExtra && isTimeToSync && !booleanValue) {
                        Message obtain = Message.obtain();
                        obtain.what = 0;
                        obtain.obj = optString;
                        long random = (long) (Math.random() * 1800000.0d);
                        Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + random + XorCipher.decrypt(new byte[]{}, ""));
                        RemoteConfigManager.getHandler().sendMessageDelayed(obtain, random);
                        RemoteConfigManager.getEnabledMap().put(optString, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
