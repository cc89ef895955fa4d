// Stand-in for the analytics SDK's event recorder, which is not in the tree: takes an event (app id, name, properties as JSON text) and logs it.
package com.xiaomi.onetrack.api;

import com.xiaomi.onetrack.util.Logger;

public class EventRecorder {
    private static final EventRecorder INSTANCE = new EventRecorder();

    public static EventRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String appId, String eventName, String properties) {
        Logger.debug(appId, eventName + " " + properties);
    }
}
