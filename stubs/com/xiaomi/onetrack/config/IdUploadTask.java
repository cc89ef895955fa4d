// Stand-in for the analytics SDK's delayed config request, which is not in the tree: requests one app's config, then clears its pending mark.
package com.xiaomi.onetrack.config;

import java.util.ArrayList;

public class IdUploadTask implements Runnable {
    private final String name;

    public IdUploadTask(RemoteConfigManager.ConfigHandler handler, String name) {
        this.name = name;
    }

    @Override
    public void run() {
        ArrayList<String> list = new ArrayList<>();
        list.add(name);
        RemoteConfigManager.uploadItems(list);
        RemoteConfigManager.getPendingRequests().remove(name);
    }
}
