/*
 * Video ad template view. initViews inflates a layout into this view and finds three views by
 * resource name: a root view, a video view tagged as the video click area, and a picture view
 * tagged as the picture click area. It then forwards clicks on the video and picture views to an
 * optional TemplateVideoListener. Mute changes are applied through the base layout's setMute and
 * then passed to the listener, and orientation changes resize the picture view. The listener field
 * may be null at any time, so every callback checks it before use.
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

public class MimoVideoView extends BaseTemplateLayout {
    private View containerView;
    private View rootView;
    private ImageView backgroundImageView;
    private TextureVideoView videoView;
    private TemplateVideoListener templateVideoListener;
    /**
     * Replaces the click-area tag that initViews gave the video view; only the video view is
     * affected.
     */
    public void setClickAreaType(ClickAreaType clickAreaType) {
        ViewUtils.setClickArea(this.videoView, clickAreaType);
    }

    /**
     * Receives the view's click and mute events; each method is called only while a listener is
     * set.
     */
    public interface TemplateVideoListener {
        void onPictureClicked(View v);
        void onVideoClicked(View v);
        void onMuteChanged(boolean mute);
    }

    public MimoVideoView(Context context) {
        super(context);
    }

    public MimoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MimoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews(Context context) {
        // Inflated with this view as parent, so the layout's views become children of the
        // template.
        this.containerView = ViewUtils.inflateFromContextWithParent(context, ResourceUtils.getLayoutId(mimo_1011.s.s.s.d(new byte[]{}, "")), this);
        this.rootView = ViewUtils.findView(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")));
        this.videoView = ViewUtils.findViewWithClickArea(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), ClickAreaType.TYPE_VIDEO);
        ImageView pictureView = ViewUtils.findViewWithClickArea(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        // The picture view also serves as the background image that the base layout gets from
        // getBackgroundImageView.
        this.backgroundImageView = pictureView;
        ViewClickHelper.setOnClickListener(pictureView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MimoVideoView.this.templateVideoListener != null) {
                    MimoVideoView.this.templateVideoListener.onPictureClicked(v);
                }
            }
        });
        ViewClickHelper.setOnClickListener(this.videoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MimoVideoView.this.templateVideoListener != null) {
                    MimoVideoView.this.templateVideoListener.onVideoClicked(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return this.backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return this.videoView;
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // The mute state is applied to this view before the listener hears about it.
        setMute(mute);
        if (this.templateVideoListener != null) {
            this.templateVideoListener.onMuteChanged(mute);
        }
    }

    public void setRootBackgroundColor(int color) {
        // A no-op when the root view was not found or initViews has not run.
        if (this.rootView != null) {
            this.rootView.setBackgroundColor(color);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        // Expects initViews to have run, and the picture view to carry FrameLayout params;
        // otherwise this line throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
        // In landscape the picture fills the height and wraps its width; in any other orientation
        // it fills the width and wraps its height.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        }
        // The params are set again so the view lays itself out with the new size.
        this.backgroundImageView.setLayoutParams(layoutParams);
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener) {
        this.templateVideoListener = templateVideoListener;
    }

    /**
     * Static accessor that reads the listener of the given view, which must not be null.
     */
    public static TemplateVideoListener getTemplateVideoListener(MimoVideoView mimoVideoView) {
        return mimoVideoView.templateVideoListener;
    }
}
