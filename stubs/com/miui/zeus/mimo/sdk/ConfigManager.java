// Stand-in for the ad SDK's config manager, which is not in the tree: keeps the staging switch.
package com.miui.zeus.mimo.sdk;

public final class ConfigManager {
    private static boolean stagingMode;

    private ConfigManager() {
    }

    public static void setStagingMode(boolean staging) {
        stagingMode = staging;
    }
}
