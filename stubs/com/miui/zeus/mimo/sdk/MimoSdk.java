// Stand-in for the ad SDK's entry point (the real ad service can't be had here): init answers
// success on the main thread.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class MimoSdk {
    static boolean debugOn;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, final InitCallback callback) {
        StandInAd.MAIN.post(new Runnable() {
            public void run() {
                callback.success();
            }
        });
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
