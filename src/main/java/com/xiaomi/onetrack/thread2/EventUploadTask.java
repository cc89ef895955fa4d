/*
 * Stores one tracked event and then asks the upload policy to schedule an upload for that event's
 * upload type. The event is written through ByteConverter.insertEvent and also handed to
 * DatabaseHelper. Any exception in these steps is logged and skips the remaining ones, so no
 * upload is scheduled for an event that failed to store.
 */
package com.xiaomi.onetrack.thread2;

import com.xiaomi.onetrack.common.TrackEvent;
import com.xiaomi.onetrack.database.DatabaseHelper;
import com.xiaomi.onetrack.util.Logger;
import mimo_1011.xor.XorCipher;

public class EventUploadTask implements Runnable {
    public final ByteConverter store;
    public final TrackEvent event;

    public EventUploadTask(ByteConverter store, TrackEvent event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            ByteConverter.insertEvent(store, event);
            DatabaseHelper.getInstance().addEvent(event);
            final String TAG = XorCipher.decrypt(new byte[]{}, "");
            Logger.debug(TAG, XorCipher.decrypt(new byte[]{}, "") + event.getEventName() + XorCipher.decrypt(new byte[]{}, "") + event.getData().toString());
            // The event's upload type is passed straight to UploadPolicy.schedule as the kind of
            // upload to plan.
            int what = event.getUploadType();
            UploadPolicy.getInstance().schedule(what, false);
        } catch (Exception e) {
            final String TAG = XorCipher.decrypt(new byte[]{}, "");
            Logger.error(TAG, XorCipher.decrypt(new byte[]{}, ""), e);

        }
    }
}
