// Stand-in for the ad SDK's video template base, which is not in the tree: a layout that builds its views when made.
// The layouts in the tree name the build step initView or initViews, and the mute step onMuteChanged or handleMuteChanged.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

public abstract class BaseTemplateLayout extends FrameLayout {
    private boolean mute;

    public BaseTemplateLayout(Context context) {
        this(context, null);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTemplateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        initViews(context);
    }

    public void initViews(Context context) {
    }

    public abstract ImageView getBackgroundImageView();

    public abstract TextureVideoView getTextureVideoView();

    public void onMuteChanged(boolean mute) {
        handleMuteChanged(mute);
    }

    public void handleMuteChanged(boolean mute) {
        setMute(mute);
    }

    public void onOrientationChanged(int orientation) {
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
