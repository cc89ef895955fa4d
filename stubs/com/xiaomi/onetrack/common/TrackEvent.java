// Stand-in for the analytics SDK's tracked event, which is not in the tree: a name, its data and its upload type.
package com.xiaomi.onetrack.common;

import org.json.JSONObject;

public class TrackEvent {
    private final String eventName;
    private final JSONObject data;
    private final int uploadType;

    public TrackEvent(String eventName, JSONObject data, int uploadType) {
        this.eventName = eventName;
        this.data = data;
        this.uploadType = uploadType;
    }

    public String getEventName() {
        return eventName;
    }

    public JSONObject getData() {
        return data;
    }

    public int getUploadType() {
        return uploadType;
    }
}
