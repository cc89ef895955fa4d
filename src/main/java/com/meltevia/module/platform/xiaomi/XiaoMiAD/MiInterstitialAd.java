/*
 * Loads an interstitial ad for one activity and shows it as soon as it loads. getInstance keeps a
 * single static instance and rebuilds it when a different activity asks. loadAd destroys any
 * earlier InterstitialAd, makes a new one and shows it from the load-success callback with the
 * interaction listener. Close and render failure call hide, which destroys the ad. MiNativeAd
 * reads the static instance to load an interstitial when a native ad fails.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.Log;

import com.miui.zeus.mimo.sdk.InterstitialAd;

public class MiInterstitialAd {

    private static final String POSITION_ID = "YOUR_INTERSTITIAL_POSITION_ID";//广告位ID

    private static final String POSITION_ID_FULL_SCREEN = "YOUR_FULL_SCREEN_POSITION_ID";//广告位ID（全屏）

    private static final String POSITION_ID_HALF_VIDEO = "YOUR_HALF_VIDEO_POSITION_ID";//广告位ID（半屏视频）

    private static final String POSITION_ID_HALF_VIDEO_IMAGE = "YOUR_HALF_VIDEO_IMAGE_POSITION_ID";//广告位ID（半屏视频或图片）
    /**
     * MiNativeAd reads this shared reference as its fallback.
     */
    public static MiInterstitialAd miInterstitialAd;
    private InterstitialAd mInterstitialAd;
    private Activity mactivity;
    String TAG = "VerticalInterstitialActivity";
    private String mPositionId = POSITION_ID;

    /**
     * The passed id always replaces the field's default.
     */
    public MiInterstitialAd(Activity activity, String posId) {
        mactivity = activity;
        mPositionId = posId;
    }

    /**
     * Single instance per activity: later calls from the same activity keep its position id.
     */
    public static MiInterstitialAd getInstance(Activity activity, String posId) {
        if (miInterstitialAd == null || miInterstitialAd.mactivity != activity) {
            miInterstitialAd = new MiInterstitialAd(activity, posId);
        }
        return miInterstitialAd;
    }

    /**
     * Built at construction, so it is ready before any load. Only onAdClosed and onRenderFail act,
     * by calling hide; the rest log.
     */
    private InterstitialAd.InterstitialAdInteractionListener mInterstitialAdInteractionListener = new InterstitialAd.InterstitialAdInteractionListener() {
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        public void onAdClosed() {
            Log.e(TAG, "onAdClosed");
            hide();
        }

        public void onRenderFail(int errorCode, String errorMsg) {
            Log.e(TAG, "onRenderFail" + errorCode + "===" + errorMsg);
            hide();
        }

        public void onVideoStart() {
            Log.e(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.e(TAG, "onVideoPause");
        }

        @Override
        public void onVideoResume() {
            Log.e(TAG, "onVideoResume");
        }

        @Override
        public void onVideoEnd() {
            Log.e(TAG, "onVideoEnd");
        }
    };

    public void loadAd() {
        // Each load drops the previous InterstitialAd so only one is alive at a time.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        mInterstitialAd = new InterstitialAd();
        // The ad is shown only from onAdLoadSuccess. Request success and load failure just log, so
        // a failed load shows nothing.
        mInterstitialAd.loadAd(mPositionId, new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdLoadSuccess() {
                Log.e(TAG, "onAdLoadSuccess");
                mInterstitialAd.show(mactivity, mInterstitialAdInteractionListener);
            }

            @Override
            public void onAdRequestSuccess() {
                Log.d(TAG, "onAdRequestSuccess");
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                Log.e(TAG, "onAdLoadFailed errorMsg=" + errorMsg);
            }

        });
    }

    /**
     * loadAd must have run so mInterstitialAd is set. The field keeps the destroyed instance until
     * the next loadAd replaces it.
     */
    public void hide() {
        mInterstitialAd.destroy();
    }

}
