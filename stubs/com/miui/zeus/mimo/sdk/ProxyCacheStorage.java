// Stand-in for the ad SDK's video-cache storage interface, which is not in the tree: bytes appended and read back by offset.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface ProxyCacheStorage {
    void append(byte[] data, int length) throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    long length() throws ProxyCacheException;

    default boolean isCompleted() {
        return false;
    }

    default void complete() throws ProxyCacheException {
    }

    default void stop() {
    }

    default boolean isStopped() {
        return false;
    }
}
