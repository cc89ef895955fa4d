/*
 * Posted by RetryHandler.submitTask. It starts the handler's background task, then, when
 * immediate, queues a message for each of strategies 0, 1 and 2 that has none pending.
 */
package com.xiaomi.onetrack.thread2;

import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class ScheduleTask implements Runnable {
    public final RetryHandler owner;
    public final boolean isImmediately;

    public ScheduleTask(RetryHandler rHandler, boolean isImmediately) {
        owner = rHandler;
        this.isImmediately = isImmediately;
    }

    @Override
    public void run() {
        owner.runInBackground();
        try {
            if (isImmediately) {
                // Unlike schedule, this path uses each strategy's configured delay even when
                // immediate, and still queues while a backoff check is pending.
                int[] types = new int[] { 0,  1, 2};

                for (int type : types) {
                    int interval = UploadConfig.getIntervalMillis(type);
                    if(!owner.hasMessages(type)) {
                        owner.sendEmptyMessageDelayed(type, interval);
                    }
                }
            }
        } catch(Exception e) {
            Logger.debug(XorCipher.decode(new byte[]{}, ""), XorCipher.decode(new byte[]{}, "") + e);
        }
    }
}
