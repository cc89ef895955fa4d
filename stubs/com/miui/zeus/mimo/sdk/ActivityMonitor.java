// Stand-in for the ad SDK's lifecycle monitor, which is not in the tree: keeps the listeners added to it.
package com.miui.zeus.mimo.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    private final List<LifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }
}
