// Stand-in for the ad SDK's video-cache listener, which is not in the tree: progress and errors of a cache file.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public interface CacheListener {
    default void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
    }

    void onError(Throwable e);
}
