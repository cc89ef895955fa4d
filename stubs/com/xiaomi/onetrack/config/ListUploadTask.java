// Stand-in for the analytics SDK's config request task, which is not in the tree: asks for one app's config if it needs an update.
package com.xiaomi.onetrack.config;

public class ListUploadTask implements Runnable {
    private final RemoteConfigManager manager;
    private final String name;

    public ListUploadTask(RemoteConfigManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    @Override
    public void run() {
        manager.uploadIfNeeded(name);
    }
}
