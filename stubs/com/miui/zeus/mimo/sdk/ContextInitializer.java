// Stand-in for the ad SDK's first start-up step, which is not in the tree: keeps the application context.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public class ContextInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        AppContextHelper.init(application);
    }
}
