// Stand-in for the ad SDK's start-up step interface, which is not in the tree: a step run with the
// application; a step with nothing to do keeps the empty default.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface AppInitializer {
    default void init(Application application) {
    }
}
