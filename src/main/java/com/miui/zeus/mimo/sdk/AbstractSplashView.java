/*
 * Adapts a splash ad view's layout to the current screen orientation. When the orientation is set,
 * it resizes and re-skins the bottom content area, re-aligns and re-margins the container around
 * the six-elements group, and sets the top margin of the volume and skip-countdown views. Each
 * view comes from a getter inherited from the base class, and a null result skips that step. The
 * hand-guide view is switched off by returning null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;

import java.util.Arrays;
import java.util.List;

import mimo_1011.xor.XorCipher;

public abstract class AbstractSplashView extends BaseSplashView {

    public AbstractSplashView(Context context) {
        super(context);
    }

    public AbstractSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        // The base class handles the orientation first, and the layout params set below are
        // applied after its work.
        super.setScreenOrientation(screenOrientation);
        // 底部view
        ViewGroup bottomLayout = getBottomContentView();
        if (null != bottomLayout) {
            // The cast requires the bottom layout to sit in a RelativeLayout. When the view has no
            // params yet, full-width wrap-content params are created so that a width can be set on
            // them.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            Drawable bgDrawable;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait keeps a 14.5dp inset on each side. For example, a 1080px-wide screen at
                // density 2 gives 1080 - 29 * 2 = 1022px.
                layoutParams.width = AndroidUtils.getScreenWidth(getContext()) - AndroidUtils.dp2px(getContext(), 14.5f) * 2;
                bgDrawable = getResources().getDrawable(
                        ResourceUtils.getDrawableId(XorCipher.decrypt(new byte[]{}, "")));
            } else {
                // Landscape uses a fixed width of 436.4dp, whatever the screen width is.
                layoutParams.width = AndroidUtils.dp2px(getContext(), 436.4f);
                bgDrawable = getResources().getDrawable(
                        ResourceUtils.getDrawableId(XorCipher.decrypt(new byte[]{}, "")));
            }
            // The params are set again even when they already existed, because setLayoutParams
            // makes the view request a new layout.
            bottomLayout.setLayoutParams(layoutParams);
            bottomLayout.setBackground(bgDrawable);
        }
        // 六要素
        LinearLayout descViewGroup = getSixElementsView();
        if (null != descViewGroup) {
            // Gravity and margins go on the parent of the six-elements group, not on the group
            // itself. The casts require that parent to be a LinearLayout whose own params are
            // RelativeLayout params.
            LinearLayout containerView = (LinearLayout) descViewGroup.getParent();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            }
            // Portrait left-aligns the container with the same 14.5dp inset as the bottom area.
            // Landscape centers it with 21.8dp margins.
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                containerView.setGravity(Gravity.LEFT);
                layoutParams.leftMargin = AndroidUtils.dp2px(getContext(), 14.5f);
                layoutParams.rightMargin = AndroidUtils.dp2px(getContext(), 14.5f);
            } else {
                containerView.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutParams.leftMargin = AndroidUtils.dp2px(getContext(), 21.8f);
                layoutParams.rightMargin = AndroidUtils.dp2px(getContext(), 21.8f);
            }
            containerView.setLayoutParams(layoutParams);
        }
        // 其它view
        List<View> views = Arrays.asList(getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (null != view) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (null == layoutParams) {
                    layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                }
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Only topMargin changes here, to 29.8dp in portrait or 21.8dp in landscape.
                    // Any other margins and rules already on the view are kept.
                    layoutParams.topMargin = AndroidUtils.dp2px(getContext(), 29.8f);
                } else {
                    layoutParams.topMargin = AndroidUtils.dp2px(getContext(), 21.8f);
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }
}
