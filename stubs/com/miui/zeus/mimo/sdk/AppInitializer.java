// Stand-in for the ad SDK's start-up step interface, which is not in the tree. The steps in the tree
// name their method init, registerFor or initialize; init runs the other two.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface AppInitializer {
    default void init(Application application) {
        registerFor(application);
        initialize(application);
    }

    default void registerFor(Application application) {
    }

    default void initialize(Application application) {
    }
}
