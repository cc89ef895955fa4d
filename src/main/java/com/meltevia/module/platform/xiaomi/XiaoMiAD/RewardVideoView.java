package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.Log;

import com.meltevia.layagame.modulebase.PlatformBase;
import com.miui.zeus.mimo.sdk.RewardVideoAd;

/**
 * Reward video that shows itself as soon as it loads; when it closes, or fails, the game is told
 * through its channel (method 8) whether the reward was earned.
 */
public class RewardVideoView {
    private static final String TAG = "RewardVideoView";
    private static final int METHOD = 8;
    public static RewardVideoView rewardVideoView;
    private RewardVideoAd mRewardVideoAd;
    private Activity mactivity;
    private String mPositionId;
    private PlatformBase.JsCall mJsCall;
    private boolean rewarded;

    public RewardVideoView(Activity activity, String posId, PlatformBase.JsCall jsCall) {
        mactivity = activity;
        mPositionId = posId;
        mJsCall = jsCall;
    }

    /**
     * Single instance per activity: later calls from the same activity keep its position id and
     * channel.
     */
    public static RewardVideoView getInstance(Activity activity, String posId, PlatformBase.JsCall jsCall) {
        // A different activity replaces the instance, with the new position id and channel. The
        // static field keeps the last activity until that happens.
        if (rewardVideoView == null || rewardVideoView.mactivity != activity) {
            rewardVideoView = new RewardVideoView(activity, posId, jsCall);
        }
        return rewardVideoView;
    }

    private RewardVideoAd.RewardVideoInteractionListener mInteractionListener = new RewardVideoAd.RewardVideoInteractionListener() {
        @Override
        public void onAdPresent() {
            Log.d(TAG, "onAdPresent");
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onReward() {
            Log.d(TAG, "onReward");
            // Only recorded here; the game hears of it when the ad is dismissed.
            rewarded = true;
        }

        @Override
        public void onAdDismissed() {
            Log.d(TAG, "onAdDismissed");
            finish();
        }
    };

    public void loadAD() {
        // Each load drops the previous RewardVideoAd so only one is alive at a time.
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
        // Cleared before the new load so a reward from an earlier ad isn't reported for this one.
        rewarded = false;
        mRewardVideoAd = new RewardVideoAd();
        mRewardVideoAd.loadAd(mPositionId, new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.d(TAG, "onAdLoadSuccess");
                // Shows at once on the activity given at construction.
                mRewardVideoAd.showAd(mactivity, mInteractionListener);
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + " errorMsg=" + errorMsg);
                // A failed load still answers the game, with the flag that was just cleared by
                // loadAD.
                finish();
            }
        });
    }

    private void finish() {
        // Without a channel the outcome is dropped. The data is the text "true" or "false".
        if (mJsCall != null) {
            mJsCall.call(METHOD, String.valueOf(rewarded));
        }
    }
}
