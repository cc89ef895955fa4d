/*
 * Shows an ad's activation prompt as a floating WindowOverlay over the current Activity,
 * forwarding open and cancel clicks to a PopupActionListener and reporting show and dismiss from
 * the view's attach and detach. The overlay is created with the ad's exposure time. dismiss hides
 * it and clears the popup field, and onFinish calls dismiss after a click through the
 * ActivityMonitor registration made in the constructor.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

/**
 * style B 的悬浮窗实现
 */
public class ViewPopupManager implements PopupController, LifecycleListener {
    private WindowOverlay popup;

    public ViewPopupManager() {
        ActivityMonitor.getInstance().addListener(this);
    }

    @Override
    public void showPopup(final AdInfo adInfo, final PopupActionListener listener) {
        // adInfo is read below without a null check, so callers must pass a non-null one.
        Activity act = ActivityTracker.getInstance().getCurrentActivity();

        if (act == null || ActivityStateUtils.isInvalid(act)) {
            return;
        }

        ActivatePopupStyleViewB pop = ActivatePopupStyleViewB.a(act);
        pop.setImage(adInfo.getIconUrl());
        pop.setTitle(buildTitle(adInfo));
        pop.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });
        pop.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });

        // Attach and detach drive onShow and onDismiss, so they fire however the overlay is
        // removed, and a later re-attach calls onShow again.
        pop.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) {
                    listener.onShow();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        popup = WindowOverlay.create(pop, adInfo.getPopExposedMillis());
        popup.show();
    }

    @Override
    public void onFinish(boolean isClick) {
        // Only a finish caused by a click hides the overlay.
        if (isClick) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The null check and reset make repeated calls do nothing.
        if (popup != null) {
            popup.hide();
            popup = null;
        }
    }

    /**
     * Joins fixed pieces around the brand, as in DialogPopupManager; a null or empty brand adds
     * nothing.
     */
    private String buildTitle(AdInfo adInfo) {
        return new StringBuilder(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(TextUtils.isEmpty(adInfo.getBrand()) ?
                "" : adInfo.getBrand()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, "")).toString();
    }
}
