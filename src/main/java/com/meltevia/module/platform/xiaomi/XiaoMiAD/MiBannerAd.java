/*
 * A PopupWindow that holds a banner ad at the bottom centre of an activity's window. getInstance
 * keeps one static instance and builds a new one when a different activity asks. loadAd replaces
 * any earlier BannerAd and calls showAD from its success callback. showAD opens the popup and
 * renders the banner into flContainer. Hide destroys the banner and dismisses the popup. Both
 * showAD and Hide use bannerAd, so loadAd must run first.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.BannerAd;

public class MiBannerAd extends PopupWindow {

    String adId;
    /**
     * Shared by every caller. It belongs to the activity of the most recent getInstance call that
     * created it.
     */
    public static MiBannerAd miBannerAd;
    private FrameLayout flContainer;
    private BannerAd bannerAd;
    private Activity mactivity;
    private String TAG = "MIbanner";

    public MiBannerAd(Context context, Activity activity, String ADID) {
        super(context);
        adId = ADID;
        Log.d(TAG, "MiBannerAd: 初始化");
        mactivity = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.mi_banner, null);
        setContentView(view);
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        // In landscape the popup takes 80% of the width, so 1920x1080 gives 1536. In portrait it
        // takes the full width, so 1080x1920 gives 1080.
        if (dm.widthPixels > dm.heightPixels) {

            setWidth((int) (dm.widthPixels * 0.8));
        }else {
            setWidth(dm.widthPixels);
        }
        Drawable drawable = context.getResources().getDrawable(android.R.color.transparent);
        setBackgroundDrawable(drawable);

        // The popup does not take focus, so key input stays with the activity. With outside touch
        // off, a touch outside does not dismiss it.
        setFocusable(false);

        setOutsideTouchable(false);

        flContainer = view.findViewById(R.id.container);
    }

    /**
     * Single instance per activity: later calls from the same activity return its banner and
     * ignore their ad id.
     */
    public static MiBannerAd getInstance(Activity activity, String ADId) {
        // Activities are compared by identity. The popup gets the application context, while the
        // activity is kept for metrics and for showing.
        if (miBannerAd == null || miBannerAd.mactivity != activity) {
            miBannerAd = new MiBannerAd(activity.getApplicationContext(), activity, ADId);
        }
        return miBannerAd;
    }

    //加载广告
    public void loadAd() {
        // The earlier banner is destroyed before the new one is made, so at most one BannerAd is
        // held.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerAd = new BannerAd();
        //加载广告
        bannerAd.loadAd(adId, new BannerAd.BannerLoadListener() {
            @Override
            public void onBannerAdLoadSuccess() {
                Log.e(TAG, "onBannerAdLoadSuccess ");
                showAD();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMsg) {
                // A failed load only logs; the popup is not shown.
                Log.e(TAG, "errorCode " + errorCode + " errorMsg " + errorMsg);
            }
        });
    }

    public void showAD() {
        Log.d(TAG, "showAD: ");
        // The popup is shown first so that flContainer is attached to a window when showAd fills
        // it.
        showAtLocation(mactivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        bannerAd.showAd(mactivity, flContainer, new BannerAd.BannerInteractionListener() {

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick");
            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "onAdShow");
            }

            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss: ");
            }

            @Override
            public void onRenderSuccess() {
                Log.d(TAG, "onRenderSuccess: ");
            }

            @Override
            public void onRenderFail(int code, String msg) {
                Log.e(TAG, "onRenderFail errorCode " + code + " errorMsg " + msg);
            }
        });

    }
    /**
     * Needs bannerAd set by loadAd. The banner is destroyed before the popup is dismissed.
     */
    public void Hide() {
        bannerAd.destroy();
        dismiss();
    }

}
