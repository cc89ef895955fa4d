// Stand-in for the ad SDK's template ad (the real ad service can't be had here): shows a plain block
// naming the position id in the given container, with a close control.
package com.miui.zeus.mimo.sdk;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TemplateAd {
    private String positionId;
    private View view;

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    public void load(final String positionId, final TemplateAdLoadListener listener) {
        StandInAd.load("template", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                TemplateAd.this.positionId = positionId;
                listener.onAdLoaded();
            }
        });
    }

    public void show(ViewGroup container, final TemplateAdInteractionListener listener) {
        view = StandInAd.view(container.getContext(), "模板广告 " + positionId, Color.rgb(230, 81, 0), new Runnable() {
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            public void run() {
                destroy();
                listener.onAdDismissed();
            }
        });
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listener.onAdShow();
    }

    public void destroy() {
        StandInAd.remove(view);
        view = null;
    }
}
