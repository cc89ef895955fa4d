// Stand-in for the ad SDK's lifecycle listener, which is not in the tree: told when an ad's flow ends.
package com.miui.zeus.mimo.sdk;

public interface LifecycleListener {
    void onFinish(boolean isClick);
}
