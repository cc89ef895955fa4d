// Stand-in for the ad SDK's client of a system app's shared disk cache, which is not in the tree: that service is not reachable here, so both calls throw (the callers catch and log it).
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {
    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int add(String key) {
        throw new UnsupportedOperationException("shared disk cache service is not available");
    }

    public int remove(String key) {
        throw new UnsupportedOperationException("shared disk cache service is not available");
    }
}
