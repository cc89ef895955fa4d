package com.miui.zeus.mimo.sdk;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class ZoomAnimator extends BaseViewAnimator {
    private boolean startFromZero;

    public ZoomAnimator(boolean z) {
        this.startFromZero = z;
        setDuration(1250L);
        setRepeatCount(-1);
        setRepeatMode(1);
    }

    public static boolean isStartFromZero(ZoomAnimator zoomAnimator) {
        return zoomAnimator.startFromZero;
    }

    @Override
    public void setupAnimators(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, mimo_1011.s.s.s.d(new byte[]{}, ""), new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(view, mimo_1011.s.s.s.d(new byte[]{}, ""), new float[]{0.0f, 1.0f}));
        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            // Piecewise curve that rises, overshoots and then settles near 1.
            @Override
            public float getInterpolation(float f) {
                if (((double) f) < 0.24d) {
                    return ZoomAnimator.isStartFromZero(ZoomAnimator.this) ? 0.0f : 1.0f;
                }
                if (0.24d <= ((double) f) && ((double) f) < 0.48d) {
                    return ZoomAnimator.isStartFromZero(ZoomAnimator.this) ? (f - 0.24f) * 4.583f : 1.0f + ((f - 0.24f) * 0.042f);
                }
                if (((double) f) >= 0.48d && f < 0.664f) {
                    return ((0.48f - f) * 0.924f) + 1.1f;
                }
                if (f >= 0.664f && f < 0.8f) {
                    return ((f - 0.664f) * 0.81f) + 0.93f;
                }
                if (f >= 0.8f && f < 0.88f) {
                    return ((0.8f - f) * 1.06f) + 1.04f;
                }
                if (f < 0.85f || f > 1.0f) {
                    return f;
                }
                return ((f - 0.85f) * 0.3f) + 0.955f;
            }
        });
    }
}
