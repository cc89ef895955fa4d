/*
 * Repeating zoom animation: two ObjectAnimators move two view float properties from 0 to 1
 * together, restarting without end on a 1250 ms cycle. A custom interpolator reshapes the progress
 * into a pulse. startFromZero decides whether the opening stretch holds at 0 and then grows, or
 * starts at full size.
 */
package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

public class ZoomAnimator extends BaseViewAnimator {
    private boolean startFromZero;

    public ZoomAnimator(boolean startFromZero) {
        this.startFromZero = startFromZero;
        setDuration(1250L);
        setRepeatCount(ValueAnimator.INFINITE);
        setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Static accessor the anonymous interpolator uses to read the flag.
     */
    public static boolean isStartFromZero(ZoomAnimator zoomAnimator) {
        return zoomAnimator.startFromZero;
    }

    @Override
    public void setupAnimators(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, mimo_1011.s.s.s.d(new byte[]{}, ""), new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(view, mimo_1011.s.s.s.d(new byte[]{}, ""), new float[]{0.0f, 1.0f}));
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            // Piecewise curve that rises, overshoots and then settles near 1.
            @Override
            public float getInterpolation(float input) {
                // Below 0.24 the output holds at 0 when startFromZero is set, and at 1 otherwise.
                if (input < 0.24d) {
                    return ZoomAnimator.isStartFromZero(ZoomAnimator.this) ? 0.0f : 1.0f;
                }
                if (0.24d <= input && input < 0.48d) {
                    // From 0.24 to 0.48 the output either rises from 0 to about 1.1 (0.24 × 4.583
                    // ≈ 1.1) or creeps from 1 to about 1.01 (0.24 × 0.042 ≈ 0.01).
                    return ZoomAnimator.isStartFromZero(ZoomAnimator.this) ? (input - 0.24f) * 4.583f : 1.0f + ((input - 0.24f) * 0.042f);
                }
                if (input >= 0.48d && input < 0.664f) {
                    // From 0.48 to 0.664 it falls from 1.1 to about 0.93 (0.184 × 0.924 ≈ 0.17).
                    return ((0.48f - input) * 0.924f) + 1.1f;
                }
                if (input >= 0.664f && input < 0.8f) {
                    // From 0.664 to 0.8 it rises from 0.93 to about 1.04 (0.136 × 0.81 ≈ 0.11).
                    return ((input - 0.664f) * 0.81f) + 0.93f;
                }
                if (input >= 0.8f && input < 0.88f) {
                    // From 0.8 to 0.88 it falls from 1.04 to about 0.955 (0.08 × 1.06 ≈ 0.085).
                    return ((0.8f - input) * 1.06f) + 1.04f;
                }
                // Earlier branches cover every input below 0.88, so only inputs above 1.0 return
                // unchanged. Inputs from 0.88 to 1.0 reach the last line: 0.88 gives 0.955 + 0.009
                // = 0.964, and 1.0 gives exactly 1.0.
                if (input < 0.85f || input > 1.0f) {
                    return input;
                }
                return ((input - 0.85f) * 0.3f) + 0.955f;
            }
        });
    }
}
