// Stand-in for the ad SDK's cache file name interface, which is not in the tree: the file name for a url.
package com.miui.zeus.mimo.sdk;

public interface NameGenerator {
    String getFileName(String url);
}
