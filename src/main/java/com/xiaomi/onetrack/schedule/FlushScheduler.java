/*
 * Triggers uploads on a dedicated background thread. A lazily created singleton starts a
 * HandlerThread and a FlushHandler on its looper, and every message that handler receives calls
 * EventUploader.uploadEvents on that thread. flush queues a type 0 message after the configured
 * interval unless one is already pending, while scheduleDelayed replaces any pending one with a
 * one-second delay.
 */
package com.xiaomi.onetrack.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.UploadConfig;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

public class FlushScheduler {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile FlushScheduler instance;
    private FlushHandler handler;

    private FlushScheduler() {
        HandlerThread ht = new HandlerThread(XorCipher.decrypt(new byte[]{}, ""));
        ht.start();

        this.handler = new FlushHandler(ht.getLooper());
    }

    public static FlushScheduler getInstance() {
        if (instance == null) {
            synchronized (FlushScheduler.class) {
                if (instance == null) {
                    instance = new FlushScheduler();
                }
            }
        }
        return instance;
    }


    public void flush() {
        this.handler.schedule(0);
    }

    public void scheduleDelayed(boolean schedule_delayed) {
        if (schedule_delayed && this.handler != null) {
            // Unlike flush, this drops an already pending type 0 message and restarts the wait at
            // 1000 ms.
            this.handler.rescheduleMessage(0, 1000L);
        }
    }

    public static final class FlushHandler
            extends Handler {
        public FlushHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The message type is only logged; every type leads to the same upload.
            int type = msg.what;
            String msgText = XorCipher.decrypt(new byte[]{}, "") + type;
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), msgText);
            EventUploader.uploadEvents();
        }

        // Schedules a flush only if none of this type is already pending
        public void schedule(int type) {
            if (!hasMessages(type)) {
                long delayMillis = UploadConfig.getIntervalMillis(type);
                String text = XorCipher.decrypt(new byte[]{}, "") + type + XorCipher.decrypt(new byte[]{}, "") + delayMillis;
                Logger.debug(XorCipher.decrypt(new byte[]{}, ""), text);
                rescheduleMessage(type, delayMillis);
            } else {
                String text = XorCipher.decrypt(new byte[]{}, "") + type;
                Logger.debug(XorCipher.decrypt(new byte[]{}, ""), text);
            }
        }

        private void rescheduleMessage(int type, long delayedTime) {
            // Removing first leaves a single pending message of this type, so repeated calls push
            // the upload later instead of stacking uploads.
            removeMessages(type);
            String text = XorCipher.decrypt(new byte[]{}, "") + type + XorCipher.decrypt(new byte[]{}, "") + delayedTime;
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), text);
            sendEmptyMessageDelayed(type, delayedTime);
        }
    }
}
