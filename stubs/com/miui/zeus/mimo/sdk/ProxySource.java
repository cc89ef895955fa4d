// Stand-in for the ad SDK's video-cache source interface, which is not in the tree: a remote stream read from an offset.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface ProxySource {
    long getContentLength() throws ProxyCacheException;

    void open(long offset) throws ProxyCacheException;

    int read(byte[] buffer) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
