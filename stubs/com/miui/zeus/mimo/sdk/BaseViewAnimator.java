// Stand-in for the ad SDK's base view animator, which is not in the tree: holds an AnimatorSet that subclasses fill.
package com.miui.zeus.mimo.sdk;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseViewAnimator {
    private final AnimatorSet animatorSet = new AnimatorSet();
    private int repeatCount;
    private int repeatMode;

    public abstract void setupAnimators(View view);

    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    public void setDuration(long duration) {
        animatorSet.setDuration(duration);
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }
}
