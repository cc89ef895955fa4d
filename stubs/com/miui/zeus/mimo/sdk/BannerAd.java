// Stand-in for the ad SDK's banner (the real ad service can't be had here): shows a plain block
// naming the position id in the given container, with a close control.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class BannerAd {
    private String positionId;
    private View view;

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }

    public void loadAd(final String positionId, final BannerLoadListener listener) {
        StandInAd.load("banner", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                BannerAd.this.positionId = positionId;
                listener.onBannerAdLoadSuccess();
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container, final BannerInteractionListener listener) {
        view = StandInAd.view(activity, "横幅广告 " + positionId, Color.rgb(21, 101, 192), new Runnable() {
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            public void run() {
                destroy();
                listener.onAdDismiss();
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        listener.onRenderSuccess();
        listener.onAdShow();
    }

    public void destroy() {
        StandInAd.remove(view);
        view = null;
    }
}
