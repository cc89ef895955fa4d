/*
 * Shows a template ad inside a LinearLayout that the constructor adds straight onto the activity's
 * content, centred and sized from the screen. getInstance keeps one static instance and builds a
 * new one when a different activity asks. loadAd destroys any earlier TemplateAd and loads a new
 * one. The load listener calls showAD, which sets showing and renders into the layout. Dismissal
 * or render failure clear showing, which IsShowing reports. A load failure only logs and leaves
 * showing unchanged.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.TemplateAd;

public class MiTemplateAd {
    private static final String TAG = "TemplateAdDemoActivity";
    private TemplateAd mTemplateAd;
    private Activity mactivity;
    LinearLayout ll_native;
    private String mUpid;
    /**
     * Set true when show is called and false on dismissal or when rendering fails.
     */
    private boolean showing;
    public boolean IsShowing() {
        return showing;
    }

    public MiTemplateAd(Activity activity, String ADID) {
        mUpid = ADID;
        mactivity = activity;
        ll_native = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.mi_templatead, null);
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        // Landscape uses 60% by 80% of the screen, so 1920x1080 gives 1152x864. Portrait uses 80%
        // by 50%, so 1080x1920 gives 864x960.
        if (dm.widthPixels > dm.heightPixels) {

            sl = new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.6), (int) (dm.heightPixels * 0.8));

        } else {
            sl = new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.5));
        }
        sl.gravity = Gravity.CENTER;
        // The layout goes on top of the activity's existing content. Nothing in this class removes
        // it.
        activity.addContentView(ll_native, sl);

    }

    private FrameLayout.LayoutParams sl;
    /**
     * Shared by every caller. Each rebuild for a new activity adds a fresh layout to that
     * activity.
     */
    public static MiTemplateAd templateAd;

    /**
     * Single instance per activity: later calls from the same activity keep its position id.
     */
    public static MiTemplateAd getInstance(Activity activity, String posId) {
        if (templateAd == null || templateAd.mactivity != activity) {
            templateAd = new MiTemplateAd(activity, posId);
        }
        return templateAd;
    }

    private TemplateAd.TemplateAdLoadListener mTemplateAdLoadListener = new TemplateAd.TemplateAdLoadListener() {
        public void onAdLoaded() {
            Log.e(TAG, "onAdLoaded");
            showAD();
        }

        public void onAdLoadFailed(int errorCode, String errorMessage) {
            Log.e(TAG, "onAdLoadFailed errorCode=" + errorCode + ", errorMessage=" + errorMessage);
        }
    };
    private TemplateAd.TemplateAdInteractionListener mTemplateAdInteractionListener = new TemplateAd.TemplateAdInteractionListener() {
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        public void onAdClick() {
            Log.e(TAG, "onAdClick");
        }

        public void onAdDismissed() {
            Log.e(TAG, "onAdDismissed");
            showing = false;
        }

        public void onAdRenderFailed(final int errorCode, final String errorMsg) {
            Log.e(TAG, "onAdRenderFailed errorCode=" + errorCode + ",errorMsg=" + errorMsg);
            showing = false;
        }

    };

    public void loadAd() {
        // The earlier TemplateAd is destroyed before the new one loads, so at most one is held.
        if (mTemplateAd != null) {
            mTemplateAd.destroy();
        }
        mTemplateAd = new TemplateAd();
        mTemplateAd.load(mUpid, mTemplateAdLoadListener);
    }

    private void showAD() {
        // showing becomes true here and stays so until the interaction listener reports dismissal
        // or render failure.
        showing = true;
        mTemplateAd.show(ll_native, mTemplateAdInteractionListener);
    }

}
