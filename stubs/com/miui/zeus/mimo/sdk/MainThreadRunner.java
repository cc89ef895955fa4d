// Stand-in for the ad SDK's main-thread helper, which is not in the tree: runs tasks on the main looper.
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadRunner {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    public static final Executor executor = HANDLER::post;

    private MainThreadRunner() {
    }
}
