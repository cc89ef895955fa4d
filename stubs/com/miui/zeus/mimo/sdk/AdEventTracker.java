// Stand-in for the ad SDK's event tracking interface, which is not in the tree: the two kinds of events it tracks.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public interface AdEventTracker {
    void trackEvent(String requestId, String position, String eventName, String orderId, String adData, long loadTime,
                    String reportRequestId);

    void trackAdEvent(AdEvent adEvent, BaseAdInfo adInfo, DeviceParams deviceParams, AdEventParams adEventParams, String event);
}
