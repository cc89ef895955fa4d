/*
 * An Activity that shows a splash ad full screen in the layout's container, using the slot id from
 * the intent extra "splashid". onCreate builds a SplashAd and gives it a download listener that
 * only logs. It then calls loadAndShow with the container and mSplashAdListener. Dismissal, load
 * failure and render failure all go to dismissContainer, which hides the container and finishes
 * the activity. The back key is swallowed while the container is visible, so the ad ends through
 * those callbacks. onDestroy releases the SplashAd.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.SplashAd;

public class HorizonSplashAdActivity extends Activity {
    private static final String TAG = "HorizonSplashAdActivity";


    private SplashAd mSplashAd;

    private ViewGroup mContainer;
    private String splashid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        mContainer = findViewById(R.id.splash_ad_container);
        mSplashAd = new SplashAd();
        // If the extra is missing, splashid is null and goes to loadAndShow as it is.
        splashid=getIntent().getStringExtra("splashid");

Log.d(TAG, "onCreate: "+splashid);

        // Each callback here only logs; none changes the container or ends the activity.
        mSplashAd.setSplashDownloadListener(new SplashAd.SplashDownloadListener() {
            @Override
            public void onDownloadStarted() {
                Log.e(TAG, "onDownloadStarted");
            }

            @Override
            public void onDownloadPaused() {
                Log.e(TAG, "onDownloadPaused");
            }

            @Override
            public void onDownloadFailed(int errorCode) {
                Log.e(TAG, "onDownloadFailed, errorCode = " + errorCode);
            }

            @Override
            public void onDownloadFinished() {
                Log.e(TAG, "onDownloadFinished");
            }

            @Override
            public void onDownloadProgressUpdated(int progress) {
                Log.e(TAG, "onDownloadProgressUpdated " + progress + "%");
            }

            @Override
            public void onInstallFailed(int errorCode) {
                Log.e(TAG, "onInstallFailed, errorCode = " + errorCode);
            }

            @Override
            public void onInstallStart() {
                Log.e(TAG, "onInstallStart");
            }

            @Override
            public void onInstallSuccess() {
                Log.e(TAG, "onInstallSuccess");
            }

            @Override
            public void onDownloadCancel() {
                Log.e(TAG, "onDownloadCancel");
            }

        });
        //获取开屏广告 手机 平板
        mSplashAd.loadAndShow(mContainer,splashid, mSplashAdListener);
    }


    /**
     * A field initializer runs before onCreate's body, so this listener already exists when
     * loadAndShow receives it. Show, click and loaded only log. The other three callbacks close
     * the activity.
     */
    private SplashAd.SplashAdListener mSplashAdListener = new SplashAd.SplashAdListener() {
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            dismissContainer();
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ",errorMessage=" + errorMessage);
            dismissContainer();
        }

        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
        }

        public void onAdRenderFailed() {
            Log.e(TAG, "onAdRenderFailed");
            dismissContainer();
        }

    };

    /**
     * Posts to the UI thread, so the view change and finish run there whichever thread delivers
     * the callback. Setting GONE first also stops dispatchKeyEvent from swallowing back presses.
     */
    private void dismissContainer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mContainer.setVisibility(View.GONE);
                finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed only while the container is visible. After dismissContainer sets it
        // GONE, back gets default handling. Other keys always pass through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mContainer.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        // An exception from super.onDestroy or from destroying the ad is logged with its message
        // and not rethrown.
        try {
            super.onDestroy();
            if (mSplashAd != null) {
                mSplashAd.destroy();
            }

        } catch (Exception e) {
            Log.e(TAG, "onDestroy Exception:" + e.getMessage());
        }
    }
}
