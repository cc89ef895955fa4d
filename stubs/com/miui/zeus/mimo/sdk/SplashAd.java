// Stand-in for the ad SDK's splash ad (the real ad service can't be had here): shows a plain block
// naming the position id in the container and ends itself after a short countdown.
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SplashAd {
    private static final int SECONDS = 3;
    private View view;
    private Runnable tick;

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdLoaded();

        void onAdRenderFailed();
    }

    /** Told of app downloads that a click starts; the stand-in's ads download nothing. */
    public interface SplashDownloadListener {
        void onDownloadStarted();

        void onDownloadPaused();

        void onDownloadFailed(int errorCode);

        void onDownloadFinished();

        void onDownloadProgressUpdated(int progress);

        void onInstallFailed(int errorCode);

        void onInstallStart();

        void onInstallSuccess();

        void onDownloadCancel();
    }

    public void setSplashDownloadListener(SplashDownloadListener listener) {
    }

    public void loadAndShow(final ViewGroup container, final String positionId, final SplashAdListener listener) {
        StandInAd.load("splash", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                listener.onAdLoaded();
                final Runnable end = new Runnable() {
                    public void run() {
                        destroy();
                        listener.onAdDismissed();
                    }
                };
                view = StandInAd.view(container.getContext(), "", Color.rgb(27, 94, 32), new Runnable() {
                    public void run() {
                        listener.onAdClick();
                    }
                }, end);
                container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                listener.onAdShow();
                final TextView text = (TextView) ((ViewGroup) view).getChildAt(0);
                tick = new Runnable() {
                    int left = SECONDS;

                    public void run() {
                        if (left == 0) {
                            end.run();
                            return;
                        }
                        text.setText("开屏广告 " + positionId + "  " + left-- + "s");
                        StandInAd.MAIN.postDelayed(this, 1000);
                    }
                };
                tick.run();
            }
        });
    }

    public void destroy() {
        StandInAd.MAIN.removeCallbacks(tick);
        StandInAd.remove(view);
        view = null;
    }
}
