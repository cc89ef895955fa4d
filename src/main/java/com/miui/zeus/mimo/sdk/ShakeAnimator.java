/*
 * Shake effect: one ObjectAnimator drives a view float property named by a constant through 0, 10,
 * -10, 6, -6, 3, -3 and 0, so each swing is smaller than the last and the view ends at rest.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.view.View;

public class ShakeAnimator extends BaseViewAnimator {
    @Override
    public void setupAnimators(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, mimo_1011.s.s.s.d(new byte[]{}, ""), new float[]{0.0f, 10.0f, -10.0f, 6.0f, -6.0f, 3.0f, -3.0f, 0.0f}));
    }
}
