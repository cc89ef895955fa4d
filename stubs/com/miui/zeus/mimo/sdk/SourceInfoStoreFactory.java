// Stand-in for the ad SDK's video-cache store factory, which is not in the tree: a database-backed store, or one kept in memory.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SourceInfoStoreFactory {
    private SourceInfoStoreFactory() {
    }

    public static SourceInfoStore create(Context context) {
        return new CacheDbHelper(context);
    }

    public static SourceInfoStore create() {
        return new SourceInfoStore() {
            private final Map<String, SourceInfo> infos = new ConcurrentHashMap<>();

            @Override
            public SourceInfo get(String url) {
                return infos.get(url);
            }

            @Override
            public void put(String url, SourceInfo sourceInfo) {
                infos.put(url, sourceInfo);
            }

            @Override
            public void close() {
                infos.clear();
            }
        };
    }
}
