// Stand-in for the ad SDK's splash view base, which is not in the tree: a layout that keeps its screen orientation and names its parts.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miui.zeus.mimo.sdk.view.HandGuideBtn;

public abstract class BaseSplashView extends RelativeLayout {
    private int screenOrientation;

    public BaseSplashView(Context context) {
        super(context);
    }

    public BaseSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public abstract ViewGroup getBottomContentView();

    public abstract LinearLayout getSixElementsView();

    public abstract View getVolumeBtnView();

    public abstract View getSkipCountDownView();

    public abstract HandGuideBtn getHandGuideView();
}
