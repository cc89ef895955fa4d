// Stand-in for the ad SDK's video-cache storage interface, which is not in the tree: bytes appended and read back by offset (its implementations name the length length() or length2(), so each default hands over to the other).
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface ProxySource2 {
    void append(byte[] data, int length) throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    default long length() throws ProxyCacheException {
        return length2();
    }

    default long length2() throws ProxyCacheException {
        return length();
    }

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
