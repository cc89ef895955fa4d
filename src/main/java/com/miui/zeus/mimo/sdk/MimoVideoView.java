package com.miui.zeus.mimo.sdk;

import android.content.Context;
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
    public void setClickAreaType(ClickAreaType clickAreaType) {
        ViewUtils.setClickArea(this.videoView, clickAreaType);
    }

    public interface TemplateVideoListener {
        void onPictureClicked(View v);
        void onVideoClicked(View v);
        void onMuteChanged(boolean z);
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
        this.containerView = ViewUtils.inflateFromContextWithParent(context, ResourceUtils.getLayoutId(mimo_1011.s.s.s.d(new byte[]{}, "")), this);
        this.rootView = ViewUtils.findView(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")));
        this.videoView = (TextureVideoView) ViewUtils.findViewWithClickArea(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), ClickAreaType.TYPE_VIDEO);
        View findViewWithClickArea = ViewUtils.findViewWithClickArea(this.containerView, ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), ClickAreaType.TYPE_PICTURE);
        this.backgroundImageView = (ImageView) findViewWithClickArea;
        ViewClickHelper.setOnClickListener(findViewWithClickArea, new View.OnClickListener() {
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
        setMute(mute);
        TemplateVideoListener templateVideoListener2 = this.templateVideoListener;
        if (templateVideoListener2 != null) {
            templateVideoListener2.onMuteChanged(mute);
        }
    }

    public void setRootBackgroundColor(int color) {
        View view = this.rootView;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backgroundImageView.getLayoutParams();
        if (orientation == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        this.backgroundImageView.setLayoutParams(layoutParams);
    }

    public void setTemplateVideoListener(TemplateVideoListener templateVideoListener2) {
        this.templateVideoListener = templateVideoListener2;
    }

    public static TemplateVideoListener getTemplateVideoListener(MimoVideoView mimoVideoView) {
        return mimoVideoView.templateVideoListener;
    }
}
