// Stand-in for the ad SDK's default video-cache file policy, which is not in the tree: keeps every file.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class DefaultCacheStrategy implements CacheStrategy {
    @Override
    public void notifyFile(File file) {
    }
}
