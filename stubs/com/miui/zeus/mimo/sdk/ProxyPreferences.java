// Stand-in for the ad SDK's proxy settings store, which is not in the tree: keeps the proxy's port under a key.
package com.miui.zeus.mimo.sdk;

public final class ProxyPreferences {
    private ProxyPreferences() {
    }

    public static void saveProxyPort(String key, int port) {
        new KeyValueStore("proxy").putInt(key, port);
    }
}
