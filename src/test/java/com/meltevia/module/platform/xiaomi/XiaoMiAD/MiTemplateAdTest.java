/*
 * Loads a template ad into a fresh activity, checks that its text shows inside ll_native, then
 * clicks its second child and expects the ad to stop showing and the container to be emptied.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiTemplateAdTest {
    @Test
    public void showsInItsCentredContainerAndFollowsDismissal() {
        // The static instance is cleared so getInstance binds to this activity.
        MiTemplateAd.templateAd = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiTemplateAd ad = MiTemplateAd.getInstance(activity, "template1");
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.IsShowing());
        ViewGroup shown = (ViewGroup) ad.ll_native.getChildAt(0);
        assertEquals("模板广告 template1", ((TextView) shown.getChildAt(0)).getText().toString());

        shown.getChildAt(1).performClick();
        assertFalse(ad.IsShowing());
        // Dismissal removes the ad's view from the container, not just the showing flag.
        assertEquals(0, ad.ll_native.getChildCount());
    }
}
