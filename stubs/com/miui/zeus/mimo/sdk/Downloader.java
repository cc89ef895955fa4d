// Stand-in for the ad SDK's downloader interface, which is not in the tree: a download that can be cancelled, paused, resumed.
package com.miui.zeus.mimo.sdk;

public interface Downloader {
    void cancel();

    void pause();

    void resume();
}
