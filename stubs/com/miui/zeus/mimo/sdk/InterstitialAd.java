// Stand-in for the ad SDK's interstitial (the real ad service can't be had here): shows a plain
// block naming the position id in a dialog over the activity, with a close control.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

public class InterstitialAd {
    private String positionId;
    private Dialog dialog;

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }

    public void loadAd(final String positionId, final InterstitialAdLoadListener listener) {
        StandInAd.load("interstitial", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                InterstitialAd.this.positionId = positionId;
                listener.onAdRequestSuccess();
                listener.onAdLoadSuccess();
            }
        });
    }

    public void show(Activity activity, final InterstitialAdInteractionListener listener) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(StandInAd.view(activity, "插屏广告 " + positionId, Color.rgb(106, 27, 154), new Runnable() {
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            public void run() {
                dialog.dismiss();
                listener.onAdClosed();
            }
        }));
        dialog.show();
        listener.onAdShow();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
