// Stand-in for the ad SDK's reward video (the real ad service can't be had here): shows a plain
// block naming the position id in a dialog; after a short play it reports completion and the
// reward, then closes. Closing it earlier earns nothing.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;

public class RewardVideoAd {
    private static final long PLAY_MILLIS = 3000;
    private String positionId;
    private Dialog dialog;
    private Runnable end;

    public interface RewardVideoLoadListener {
        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
        void onAdPresent();

        void onAdClick();

        void onVideoComplete();

        void onReward();

        void onAdDismissed();
    }

    public void loadAd(final String positionId, final RewardVideoLoadListener listener) {
        StandInAd.load("reward video", positionId, listener::onAdLoadFailed, new Runnable() {
            public void run() {
                RewardVideoAd.this.positionId = positionId;
                listener.onAdLoadSuccess();
            }
        });
    }

    public void showAd(Activity activity, final RewardVideoInteractionListener listener) {
        dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(StandInAd.view(activity, "激励视频 " + positionId, Color.rgb(183, 28, 28), new Runnable() {
            public void run() {
                listener.onAdClick();
            }
        }, new Runnable() {
            public void run() {
                destroy();
                listener.onAdDismissed();
            }
        }));
        end = new Runnable() {
            public void run() {
                listener.onVideoComplete();
                listener.onReward();
                destroy();
                listener.onAdDismissed();
            }
        };
        dialog.show();
        listener.onAdPresent();
        StandInAd.MAIN.postDelayed(end, PLAY_MILLIS);
    }

    public void destroy() {
        StandInAd.MAIN.removeCallbacks(end);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
