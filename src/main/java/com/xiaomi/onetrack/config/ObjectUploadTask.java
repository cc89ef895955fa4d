/*
 * Scans a payload's item array and, for each named item whose reported count is positive and above
 * the stored count, posts a delayed config request to RemoteConfigManager's handler. A request
 * goes out only when RemoteConfigManager says it is time to sync that name and none is already
 * pending for it. The name is then flagged pending in the shared map, so later runs skip it while
 * the flag stays true.
 */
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

    public ObjectUploadTask(RemoteConfigManager manager, JSONObject payload) {
        this.manager = manager;
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger.debug(XorCipher.decrypt(new byte[]{}, ""),
            XorCipher.decrypt(new byte[]{}, ""));
        JSONArray items = this.payload.optJSONArray(XorCipher.decrypt(new byte[]{}, ""));
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                // A null or non-object entry gives an empty name and is skipped.
                String name = item == null ? "" : item.optString(XorCipher.decrypt(new byte[]{}, ""));
                Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + name);
                if (!TextUtils.isEmpty(name)) {
                    int count = item == null ? 0 : item.optInt(XorCipher.decrypt(new byte[]{}, ""));
                    int storedCount = ConfigManager.getInstance().getIntExtra(name);
                    boolean isTimeToSync = RemoteConfigManager.isTimeToSync(name);
                    // A name absent from the pending map counts as not pending.
                    boolean pending = RemoteConfigManager.getPendingRequests().containsKey(name) ? ((Boolean) RemoteConfigManager.getPendingRequests().get(name)).booleanValue() : false;
                    Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + storedCount + XorCipher.decrypt(new byte[]{}, "") + count + XorCipher.decrypt(new byte[]{}, "") + isTimeToSync + XorCipher.decrypt(new byte[]{}, "") + pending);
                    // Example: count 5 against a stored 3, with sync due and nothing pending,
                    // schedules a request; count 3 against 3 does not.
                    if (count > 0 && count > storedCount && isTimeToSync && !pending) {
                        Message message = Message.obtain();
                        message.what = RemoteConfigManager.MSG_REQUEST_CONFIG;
                        message.obj = name;
                        // Random delay in [0, HALF_HOUR_MILLIS); Math.random() returning 0.5 gives
                        // half that constant.
                        long delay = (long) (Math.random() * RemoteConfigManager.HALF_HOUR_MILLIS);
                        Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + delay + XorCipher.decrypt(new byte[]{}, ""));
                        RemoteConfigManager.getHandler().sendMessageDelayed(message, delay);
                        // Flagged right after posting so another item or run with the same name
                        // does not queue a duplicate request.
                        RemoteConfigManager.getPendingRequests().put(name, Boolean.TRUE);
                    }
                }
            }
        }
    }
}
