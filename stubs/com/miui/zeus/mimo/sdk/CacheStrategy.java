// Stand-in for the ad SDK's video-cache file policy interface, which is not in the tree: told each time a cache file is used.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public interface CacheStrategy {
    void notifyFile(File file);
}
