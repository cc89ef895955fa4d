/*
 * Starts the splash activity from an intent with an optional "splashid" extra, then idles the
 * looper so the ad has loaded before the checks. With an id, the ad shows in the container, back
 * is swallowed, and after four seconds the activity finishes with the container gone. Without an
 * id, the activity finishes at once.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevia.module.platform.xiaomi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HorizonSplashAdActivityTest {
    private static HorizonSplashAdActivity start(String splashId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizonSplashAdActivity.class);
        // A null id leaves the extra out entirely, which is the missing-id case.
        if (splashId != null) {
            intent.putExtra("splashid", splashId);
        }
        HorizonSplashAdActivity activity = Robolectric.buildActivity(HorizonSplashAdActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void showsTheSplashSwallowsBackAndFinishesWhenDismissed() {
        HorizonSplashAdActivity activity = start("splash1");
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        TextView ad = (TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertTrue(ad.getText().toString().startsWith("开屏广告 splash1"));

        // true means the back key was consumed, and the activity must still not be finishing.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
        // The container is hidden as well as the activity finishing.
        assertEquals(ViewGroup.GONE, container.getVisibility());
    }

    @Test
    public void finishesWhenTheSplashFailsForAMissingId() {
        HorizonSplashAdActivity activity = start(null);
        assertTrue(activity.isFinishing());
    }
}
