// Stand-in for the ad SDK's native ad (the real ad service can't be had here): loads content made
// from the position id; the app draws it and registers its view for clicks and impressions.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public class NativeAd {
    private View adView;

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData nativeAdData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }

    public void load(final String positionId, final NativeAdLoadListener listener) {
        StandInAd.load("native", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                listener.onAdLoadSuccess(new NativeAdData(positionId));
            }
        });
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        adView = view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        StandInAd.MAIN.post(new Runnable() {
            public void run() {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        if (adView != null) {
            adView.setOnClickListener(null);
            adView = null;
        }
    }
}
