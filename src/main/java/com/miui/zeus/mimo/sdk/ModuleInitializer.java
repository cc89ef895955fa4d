/*
 * Runs a fixed, ordered list of AppInitializer classes against the Application. Each class is
 * created reflectively and then its init is called. A failure in either step is caught and
 * dropped, and the loop moves on to the next class. List order is run order, so moving an entry
 * changes which initializers have already run when it starts.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ModuleInitializer {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static List<Class<? extends AppInitializer>> initializers;

    private static List<Class<? extends AppInitializer>> getInitializers() {
        // The list is built on the first call without locking and then kept for the life of the
        // process.
        if (initializers == null) {
            initializers = new ArrayList();
            initializers.add(ContextInitializer.class);
            initializers.add(LegacyCacheCleaner.class);
            initializers.add(ConfigInitializer.class);
            initializers.add(LifecycleInitializer.class);
            initializers.add(TrackerInitializer.class);
            initializers.add(DeviceInfoInitializer.class);
            initializers.add(ActionReceiverRegistrar.class);
            initializers.add(DownloadInitializer.class);
            initializers.add(NetworkInitializer.class);
            initializers.add(WebViewInitializer.class);
        }
        return initializers;
    }

    public static void initAll(Application application) {
        for (Class<? extends AppInitializer> initializerClass : getInitializers()) {
            if (initializerClass != null) {
                AppInitializer appInitializer = null;
                try {
                    // newInstance needs an accessible no-argument constructor; if it fails,
                    // appInitializer stays null and that class is skipped.
                    appInitializer = initializerClass.newInstance();
                } catch (Exception unused) {
                }
                if (appInitializer != null) {
                    try {
                        appInitializer.init(application);
                    } catch (Exception unused) {
                    }
                }
            }
        }
    }
}
