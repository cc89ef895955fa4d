/*
 * Null-safe checks that classify an ad by its template: two ask InterstitialTemplateType whether
 * the ad is full-screen or half-screen interstitial video, and one compares the ad's template type
 * with a fixed constant.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class AdTemplateChecker {
    public static boolean isFullScreenInterstitial(BaseAdInfo baseAdInfo) {
        return baseAdInfo != null && InterstitialTemplateType.isFullScreenInterstitialVideo(baseAdInfo);
    }

    public static boolean isHalfInterstitial(BaseAdInfo baseAdInfo) {
        return baseAdInfo != null && InterstitialTemplateType.isHalfInterstitialVideo(baseAdInfo);
    }

    public static boolean isSpecificTemplate(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return false;
        }
        // A null or empty template type returns false before the comparison with the constant is
        // made.
        String templateType = baseAdInfo.getTemplateType();
        return !TextUtils.isEmpty(templateType) && TextUtils.equals(templateType, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }
}
