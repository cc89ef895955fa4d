/*
 * Builds a batch of upload records from a JSON string. The constructor stamps the batch with the
 * app, device and session ids and the current time, then reads a nested object from the content.
 * It hands that object to parseEvents, which turns each non-empty string in its events array into
 * an EventRecord that copies those batch fields, and then removes the array. Any failure in the
 * constructor is logged and swallowed, so a batch built from bad content keeps a null event list.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mimo_1011.xor.XorCipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch
        extends BaseEvent {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Stays null until parseEvents finds a non-empty events array, so callers of getEvents must
     * handle null.
     */
    private List<EventRecord> events = null;

    public EventBatch(String appId, String sessionId, String deviceId, String content) {
        try {
            setAppId(appId);
            setDeviceId(deviceId);
            setSessionId(sessionId);
            setTimestamp(System.currentTimeMillis());

            JSONObject resultObject = new JSONObject(content);
            // getJSONObject throws when the key is absent, which skips parseCommon and all parsing
            // and lands in the catch below.
            JSONObject eventsObject = resultObject.getJSONObject(XorCipher.decrypt(new byte[]{}, ""));
            parseCommon(resultObject);
            // Falls back to 0 when the config manager holds no value for this app and device.
            int configValue = ConfigManager.getInstance().getInt(appId, deviceId, XorCipher.decrypt(new byte[]{}, ""), 0);
            setConfigValue(configValue);
            parseEvents(eventsObject);
            // Runs after parseEvents so the array is still present while records are built from
            // it.
            removeEvents(eventsObject);
        } catch (Exception e) {
            String errorMsg = XorCipher.decrypt(new byte[]{}, "") + e.toString();
            Logger.error(XorCipher.decrypt(new byte[]{}, ""), errorMsg);
        }
    }

    private void removeEvents(JSONObject eventsObject) {
        if (eventsObject == null) {
            return;
        }

        if (eventsObject.has(BaseEvent.Keys.EVENTS)) {
            eventsObject.remove(BaseEvent.Keys.EVENTS);
        }
    }

    public List<EventRecord> getEvents() {
        return this.events;
    }

    public void parseEvents(JSONObject resultData) {
        if (resultData == null) {
            return;
        }

        try {
            JSONArray eventArray = resultData.optJSONArray(BaseEvent.Keys.EVENTS);
            // A missing or empty array leaves events untouched instead of setting an empty list.
            if (eventArray != null && eventArray.length() > 0) {
                List<EventRecord> eventRecordList = new ArrayList<>();
                for (int i = 0; i < eventArray.length(); i++) {
                    String data = eventArray.optString(i);
                    // optString yields an empty string for entries it cannot read, so those are
                    // skipped; an array of three entries with one blank gives two records.
                    if (!TextUtils.isEmpty(data)) {
                        // Appends a random UUID, using one of two separators
                        if (data.contains(XorCipher.decrypt(new byte[]{}, ""))
                                && !data.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                            if (data.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                data = data + XorCipher.decrypt(new byte[]{}, "") + UUID.randomUUID().toString();
                            } else {
                                data = data + XorCipher.decrypt(new byte[]{}, "") + UUID.randomUUID().toString();
                            }
                        }

                        EventRecord record = new EventRecord();
                        record.setSessionId(getSessionId());
                        record.setContent(data);
                        // Every record gets the batch's construction time rather than a time of
                        // its own.
                        record.setTimestamp(getTimestamp());
                        record.setDeviceId(getDeviceId());
                        record.setAppId(getAppId());

                        eventRecordList.add(record);
                    }
                }

                this.events = eventRecordList;
            }
        } catch (Throwable t) {
            String errorMessage = XorCipher.decrypt(new byte[]{}, "") + t
                    .getMessage();
            Logger.debug(TAG, errorMessage);
        }
    }
}
