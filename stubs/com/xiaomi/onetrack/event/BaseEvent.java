// Stand-in for the analytics SDK's base event, which is not in the tree: an EventRecord plus the batch-level members EventBatch calls.
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.model.EventRecord;

import org.json.JSONObject;

public class BaseEvent extends EventRecord {
    private int configValue;

    public static final class Keys {
        public static final String EVENTS = "events";
    }

    public void parseCommon(JSONObject json) {
        setContent(json.toString());
    }

    public void setConfigValue(int configValue) {
        this.configValue = configValue;
    }
}
