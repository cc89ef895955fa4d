// Stand-in for the ad SDK's interstitial template kinds, which are not in the tree: tells an ad's template type.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public enum InterstitialTemplateType {
    FULL_SCREEN_INTERSTITIAL_VIDEO, HALF_INTERSTITIAL_VIDEO;

    public static boolean isFullScreenInterstitialVideo(BaseAdInfo adInfo) {
        return FULL_SCREEN_INTERSTITIAL_VIDEO.name().equals(adInfo.getTemplateType());
    }

    public static boolean isHalfInterstitialVideo(BaseAdInfo adInfo) {
        return HALF_INTERSTITIAL_VIDEO.name().equals(adInfo.getTemplateType());
    }
}
