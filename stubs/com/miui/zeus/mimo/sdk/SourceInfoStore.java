// Stand-in for the ad SDK's video-cache source-info store interface, which is not in the tree: source info kept by url.
package com.miui.zeus.mimo.sdk;

public interface SourceInfoStore {
    SourceInfo get(String url);

    void put(String url, SourceInfo sourceInfo);

    void close();
}
