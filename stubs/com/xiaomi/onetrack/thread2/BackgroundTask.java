// Stand-in for the analytics SDK's background upload task, which is not in the tree: uploads stored events unless an upload is running.
package com.xiaomi.onetrack.thread2;

import com.xiaomi.onetrack.schedule.EventUploader;

import java.util.concurrent.atomic.AtomicBoolean;

public class BackgroundTask implements Runnable {
    private final RetryHandler owner;

    public BackgroundTask(RetryHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AtomicBoolean busy = RetryHandler.getBusy(owner);
        if (busy.compareAndSet(false, true)) {
            try {
                EventUploader.uploadEvents();
            } finally {
                busy.set(false);
            }
        }
    }
}
