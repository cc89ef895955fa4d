/*
 * A video ad template view that inflates its layout into itself, finds the video view and
 * background image by resource name, and tags them with click area types. Clicks on either view
 * and mute changes are passed to an optional TemplateVideoListener. On orientation changes it
 * swaps which side of the background image fills the parent.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.common.ViewClickHelper;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import mimo_1011.xor.XorCipher;

public class TemplateVideoLayout extends BaseTemplateLayout {

    private View rootView;
    private ImageView backgroundImage;
    private TextureVideoView videoView;
    private TemplateVideoListener listener;

    public interface TemplateVideoListener {
        void onPictureClick(View view);
        void onVideoClick(View view);
        void onMuteChanged(boolean mute);
    }

    public TemplateVideoLayout(Context context) {
        super(context);
    }

    public TemplateVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        // The layout is inflated into this view, and both lookups search the inflated root, so the
        // layout must contain views with these names.
        rootView = ViewUtils.inflateFromContextWithParent(context, ResourceUtils.getLayoutId(XorCipher.decrypt(new byte[]{}, "")), this);

        videoView = ViewUtils.findViewWithClickArea(rootView, ResourceUtils.getViewId(XorCipher.decrypt(new byte[]{}, "")), ClickAreaType.TYPE_FULL_VIDEO);
        backgroundImage = ViewUtils.findViewWithClickArea(rootView, ResourceUtils.getViewId(XorCipher.decrypt(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);

        ViewClickHelper.setOnClickListener(backgroundImage, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is checked at click time, so it may be set or replaced after
                // initView.
                if (listener != null) {
                    listener.onPictureClick(v);
                }
            }
        });

        ViewClickHelper.setOnClickListener(videoView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onVideoClick(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    /**
     * Expects initView to have run and the image's parent to give FrameLayout layout params. In
     * landscape the image fills the height and wraps its width; in any other orientation it fills
     * the width and wraps its height.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)backgroundImage.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }

        // The params are set back on the view so it lays out again with the new size.
        backgroundImage.setLayoutParams(layoutParams);
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * Applies the mute through the base class before notifying the listener, so the listener sees
     * the state already changed.
     */
    @Override
    public void handleMuteChanged(boolean mute) {
        setMute(mute);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.listener = listener;
    }
}
