/*
 * Holds one event to upload: its content, the app, session and device ids, a timestamp, an event
 * type and a priority, all set through plain setters; isValid reports whether the three ids are
 * filled in.
 */
package com.xiaomi.onetrack.model;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class EventRecord {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    private String appId;
    private long timestamp;
    private int eventType;
    /**
     * Content, device id and session id start empty while appId starts null, and isValid treats
     * both null and empty as missing.
     */
    private String content = "";
    private String deviceId = "";
    private String sessionId = "";

    private int priority = 0;

    public String getContent() {
        return this.content;
    }

    public int getEventType() {
        return this.eventType;
    }

    public String getAppId() {
        return this.appId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public int getPriority() {
        return this.priority;
    }


    /**
     * Content, event type and priority are not checked; a record with appId and deviceId set but
     * no session id is invalid.
     */
    public boolean isValid() {
        try {
            return (!TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.sessionId) && !TextUtils.isEmpty(this.deviceId));
        } catch (Exception e) {
            String errorMsg = XorCipher.decrypt(new byte[]{}, "") + e
                    .getMessage();
            Logger.debug(TAG, errorMsg);
            return false;
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
