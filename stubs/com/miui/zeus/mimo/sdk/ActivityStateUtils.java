// Stand-in for the ad SDK's activity state check, which is not in the tree: an activity that is finishing or destroyed is invalid.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public final class ActivityStateUtils {
    private ActivityStateUtils() {
    }

    public static boolean isInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
