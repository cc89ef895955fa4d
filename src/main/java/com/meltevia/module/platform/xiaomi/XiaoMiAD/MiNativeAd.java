/*
 * A PopupWindow that loads a native ad and fills a custom layout with it. The layout gets the ad's
 * title, description, first image, icon and button text, and the popup is centred over the
 * activity. getInstance keeps one static instance and rebuilds it when a different activity asks.
 * loadAd replaces the NativeAd. On success the listener fills the views, registers the whole
 * layout with the ad, and shows the popup. On failure it loads the shared MiInterstitialAd if
 * there is one, then hides. The close button and an ad click both call hideAD, which destroys the
 * NativeAd and dismisses the popup. Images load through ImageLoader, set up in the constructor.
 */
package com.meltevia.module.platform.xiaomi.XiaoMiAD;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.R;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MiNativeAd extends PopupWindow {

    private static final String TAG = "MiNativeAd";

    private static final String NATIVE_AD_1 = "YOUR_NATIVE_AD_ID_1";//广告位ID
    private static final String NATIVE_AD_2 = "YOUR_NATIVE_AD_ID_2";//广告位ID
    private static final String NATIVE_AD_3 = "YOUR_NATIVE_AD_ID_3";//广告位ID
    private static final String NATIVE_AD_4 = "YOUR_NATIVE_AD_ID_4";//广告位ID
    private static final String NATIVE_AD_5 = "YOUR_NATIVE_AD_ID_5";//广告位ID

    /**
     * The slot id passed to NativeAd.load; fixed for the life of the instance.
     */
    private String mUpId;
    private NativeAd mNativeAd;
    private TextView desc;
    private TextView title;
    private ImageView mainImag;
    private ImageView iconImage;
    private ImageView closeBtn;
    private Button clickBtn;
    private TextView mTvAdContent;
    /**
     * Text and image URLs of the most recently loaded ad, each overwritten on every successful
     * load.
     */
    private String adTitle;
    private String adDesc;
    private String adImage;
    private String adIcon;
    private String btnTitle;
    private View mview;
    private Activity mactivity;
    /**
     * Shared by every caller and replaced whenever a different activity calls getInstance.
     */
    public static MiNativeAd miNativeAd;
    ImageLoader mImageLoader;

    /**
     * Single instance per activity: later calls from the same activity keep its ad id.
     */
    public static MiNativeAd getInstance(Activity activity, String AdID) {
        if (miNativeAd == null || miNativeAd.mactivity != activity) {
            miNativeAd = new MiNativeAd(activity, AdID);
        }
        return miNativeAd;
    }

    public MiNativeAd(Activity activity, String AdID) {
        super(activity.getApplicationContext());
        mactivity = activity;
        mUpId = AdID;
        // The global ImageLoader is initialised here, before showImage calls displayImage. Each
        // new instance initialises it again with the default configuration.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        mview = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.mi_native, null);
        // In landscape the width is half the screen, so 1920x1080 gives 960. In portrait it is
        // 80%, so 1080x1920 gives 864. The height is not set here.
        DisplayMetrics dm = WindowHelper.getDisplayMetrics(mactivity);
        if (dm.widthPixels > dm.heightPixels) {

            setWidth((int) (dm.widthPixels * 0.5));
        } else {
            setWidth((int) (dm.widthPixels * 0.8));
        }
        setContentView(mview);
        initView();
    }

    private void initView() {
        mTvAdContent = mview.findViewById(R.id.nativecontent);
        title = mview.findViewById(R.id.title_tv);
        desc = mview.findViewById(R.id.desc_tv);
        mainImag = mview.findViewById(R.id.img_iv);
        iconImage = mview.findViewById(R.id.logo_iv);
        closeBtn = mview.findViewById(R.id.close_iv);
        clickBtn = mview.findViewById(R.id.click_bn);
        // The close icon dismisses the popup and destroys the current ad through hideAD.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               hideAD();
            }
        });
    }

    private NativeAd.NativeAdLoadListener mNativeAdLoadListener = new NativeAd.NativeAdLoadListener() {
        @Override
        public void onAdLoadSuccess(final NativeAdData nativeAdData) {
            Log.d(TAG, "onAdLoadSuccess");
            // With null data nothing is filled, registered or shown. The popup stays as it was.
            if (nativeAdData == null) {
                Log.e(TAG, "onAdLoadSuccess nativeAdData is null");
                return;
            }
            adTitle = nativeAdData.getTitle();
            adDesc = nativeAdData.getDesc();
            adIcon = nativeAdData.getIconUrl();
            // Takes the first image only; an ad without images shows none.
            List<String> images = nativeAdData.getImageList();
            adImage = images == null || images.isEmpty() ? null : images.get(0);
            btnTitle = nativeAdData.getButtonText();
            title.setText(adTitle);
            desc.setText(adDesc);
            showImage(adImage, mainImag);
            showImage(adIcon, iconImage);
            clickBtn.setText(btnTitle);
            // Builds a summary of the ad's fields, shown in the nativecontent view and logged.
            // Each style or type code is followed by its label, so style 214 prints as 214 and
            // then the label from getAdStyleName.
            String content = "广告标题:" + nativeAdData.getTitle() + "\n"
                    + "广告描述:" + nativeAdData.getDesc() + "\n"
                    + "广告主图:" + nativeAdData.getImageList() + "\n"
                    + "广告标识:" + nativeAdData.getAdMark() + "\n"
                    + "操作按钮文案:" + nativeAdData.getButtonText() + "\n"
                    + "广告图标:" + nativeAdData.getIconUrl() + "\n"
                    + "视频地址:" + nativeAdData.getVideoUrl() + "\n"
                    + "广告类别:" + nativeAdData.getAdStyle() + getAdStyleName(nativeAdData.getAdStyle()) + "\n"
                    + "广告类型:" + nativeAdData.getAdType() + getAdTypeName(nativeAdData.getAdType()) + "\n";
            mTvAdContent.setText(content);
            Log.d(TAG, content);
            // The filled layout is registered before the popup opens, so the ad is linked to the
            // view the user will see.
            mNativeAd.registerAdView(mview, mNativeAdInteractionListener); // 该方法用于注册广告View与交互事件
            showAD();
        }

        @Override
        public void onAdLoadFailed(int errorCode, String errorMsg) {
            Log.d(TAG, "onAdLoadFailed" + errorCode + "=======" + errorMsg);
            // On load failure it falls back to the interstitial that the game set up, if any.
            if (MiInterstitialAd.miInterstitialAd != null) {
                MiInterstitialAd.miInterstitialAd.loadAd();
            }
            // hideAD destroys the failed NativeAd. Dismiss has no effect if the popup was never
            // shown.
            hideAD();
        }
    };
    private NativeAd.NativeAdInteractionListener mNativeAdInteractionListener = new NativeAd.NativeAdInteractionListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdClick() {
            // A click closes the popup at once. onAdClosed does nothing, and render failure only
            // logs.
            hideAD();
        }

        @Override
        public void onAdClosed() {

        }

        @Override
        public void onRenderFail(int errorCode, String errorMsg) {
            Log.d(TAG, "onRenderFail: " + errorCode + "===" + errorMsg);
        }
    };

    public void loadAd() {
        // The earlier NativeAd is destroyed before the new one is made, so at most one is held.
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }
        mNativeAd = new NativeAd();
        mNativeAd.load(mUpId, mNativeAdLoadListener);
    }

    private void showAD() {
      // Centred both ways over the activity's decor view, with no offset.
      showAtLocation(mactivity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
    }

    private void hideAD() {
        // Needs mNativeAd set by loadAd. Every caller in this class comes after a load has
        // started.
        mNativeAd.destroy();

        dismiss();
    }

    private void showImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    /**
     * 获取广告类别显示内容
     */
    private String getAdStyleName(int style) {
        if (style == 211) {
            return "大图";
        } else if (style == 212) {
            return "小图";
        } else if (style == 213) {
            return "组图";
        } else if (style == 214) {
            return "视频";
        } else if (style == 215) {
            return "图片和视频";
        } else {
            return "未知";
        }
    }

    /**
     * 获取广告类型显示内容
     */
    private String getAdTypeName(int type) {
        // Only codes 1 and 2 have their own label. Every other value, including 0 and negatives,
        // gets the last branch.
        if (type == 1) {
            return "外链";
        } else if (type == 2) {
            return "下载";
        } else {
            return "未知";
        }
    }

}
