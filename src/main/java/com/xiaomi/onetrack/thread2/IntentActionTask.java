/*
 * Reacts to a received broadcast intent on a worker thread. For either of two recognised actions
 * it schedules an upload through UploadPolicy with a type chosen by the action and then asks
 * FlushScheduler to flush; any other action is ignored. Because equals is called on the result of
 * getAction, the intent must carry an action.
 */
package com.xiaomi.onetrack.thread2;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.FlushScheduler;
import com.xiaomi.onetrack.util.Logger;
import mimo_1011.xor.XorCipher;

public class IntentActionTask implements Runnable {
    public final IntentReceiver owner;
    public final Intent intent;

    public IntentActionTask(IntentReceiver owner, Intent intent) {
        this.owner = owner;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();

        if (action.equals(XorCipher.decrypt(new byte[]{}, "")) || action.equals(XorCipher.decrypt(new byte[]{}, ""))) {
            Logger.debug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));

            // 0 for one of the handled actions, 2 for the other
            int what = action.equals(XorCipher.decrypt(new byte[]{}, "")) ? 0 : 2;
            UploadPolicy.getInstance().schedule(what, false);
            FlushScheduler.getInstance().flush();
        }

    }
}
