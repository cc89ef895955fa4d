// Stand-in for the ad SDK's tracked ad events, which are not in the tree: the events the tracker sends.
package com.miui.zeus.mimo.sdk.track;

public enum AdEvent {
    CLICK, VIEW, VIDEO_START, VIDEO_PAUSE, VIDEO_FINISH;

    public String getName() {
        return name();
    }
}
