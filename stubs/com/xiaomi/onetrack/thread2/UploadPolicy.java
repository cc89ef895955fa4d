// Stand-in for the analytics SDK's upload policy, which is not in the tree: uploads are allowed while online; schedules go to a RetryHandler.
package com.xiaomi.onetrack.thread2;

import android.os.HandlerThread;

import com.xiaomi.onetrack.network.NetworkUtils;

public class UploadPolicy {
    private static volatile UploadPolicy instance;
    private final RetryHandler handler;

    private UploadPolicy() {
        HandlerThread thread = new HandlerThread("onetrack_upload");
        thread.start();
        handler = new RetryHandler(thread.getLooper());
    }

    public static UploadPolicy getInstance() {
        if (instance == null) {
            synchronized (UploadPolicy.class) {
                if (instance == null) {
                    instance = new UploadPolicy();
                }
            }
        }
        return instance;
    }

    public boolean isAllowed(int strategy) {
        return NetworkUtils.isNetworkConnected();
    }

    public void schedule(int strategy, boolean immediately) {
        handler.schedule(strategy, immediately);
    }
}
