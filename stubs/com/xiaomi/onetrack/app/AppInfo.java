// Stand-in for the analytics SDK's app facts, which are not in the tree: the app context and id given to OneTrack.createInstance.
package com.xiaomi.onetrack.app;

import android.content.Context;

public class AppInfo {
    private static volatile Context context;
    private static volatile String appId;

    public static void init(Context ctx, String id) {
        context = ctx;
        appId = id;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
