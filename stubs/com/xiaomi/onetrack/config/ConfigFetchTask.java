// Stand-in for the analytics SDK's config fetch task, which is not in the tree: refreshes the client config when stale.
package com.xiaomi.onetrack.config;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ClientConfigManager.refreshIfNeeded();
    }
}
