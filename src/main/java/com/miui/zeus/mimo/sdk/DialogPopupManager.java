/*
 * Shows an ad's activation prompt as a modal Dialog over the current foreground Activity, and
 * forwards the layout's open and cancel clicks and the dialog's show and dismiss events to a
 * PopupActionListener. showPopup builds the layout, schedules an automatic dismiss after the ad's
 * exposure time, sizes the window and then shows it. The dialog field is shared by showPopup,
 * dismiss and that timer, and dismiss clears it. Registering with ActivityMonitor in the
 * constructor lets onFinish close the dialog once a click has ended the flow.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

/**
 * style A 的 Dialog 实现
 */
public class DialogPopupManager implements PopupController, LifecycleListener {
    /**
     * Null before the first show and again after a dismiss that actually closed a showing dialog.
     */
    private Dialog dialog;

    public DialogPopupManager() {
        ActivityMonitor.getInstance().addListener(this);
    }

    @Override
    public void showPopup(AdInfo adInfo, final PopupActionListener listener) {
        if (adInfo == null) {
            return;
        }

        // A live Activity is needed to host the dialog; when none is tracked, or it is invalid,
        // nothing is shown and the listener gets no callbacks.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null || ActivityStateUtils.isInvalid(activity)) {
            return;
        }

        final ActivatePopupStyleViewA popupLayout = ActivatePopupStyleViewA.a(activity);
        popupLayout.setTitle(buildTitle(adInfo));
        popupLayout.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        popupLayout.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });
        // Posted on the layout, so the timer runs getPopExposedMillis milliseconds later; dismiss
        // checks isShowing, so a dialog already closed by a click is left alone.
        popupLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, adInfo.getPopExposedMillis());
        dialog = new Dialog(activity, ResourceUtils.getStyleId(
                mimo_1011.s.s.s.d(new byte[]{}, "")));
        dialog.setContentView(popupLayout);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        // Fires however the dialog closes: the timer, onFinish or a direct dismiss call.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Window attributes are applied before show so the dialog opens at the adjusted width.
        adjustWindow(dialog);
        dialog.setCanceledOnTouchOutside(false);
        // With both flags off, neither back presses nor outside taps close it; only dismiss,
        // onFinish or the timer end it.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onFinish(boolean isClick) {
        // Only a finish caused by a click closes the popup; any other finish leaves it to the
        // timer.
        if (isClick) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The guard makes repeated calls do nothing, for example the timer firing after a click
        // already dismissed it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Joins fixed text pieces around the ad's brand; a null or empty brand adds nothing, so the
     * title is only the fixed pieces.
     */
    private String buildTitle(AdInfo adInfo) {
        return new StringBuilder(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(TextUtils.isEmpty(adInfo.getBrand()) ?
                "" : adInfo.getBrand()).append(mimo_1011.s.s.s.d(new byte[]{}, "")).append(mimo_1011.s.s.s.d(new byte[]{}, "")).toString();
    }

    private void adjustWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        // Leaves a 12dp margin on each side; if 12dp converts to 36 px, a 1080 px wide screen
        // gives 1080 - 36 * 2 = 1008 px.
        lp.width = AndroidUtils.getScreenWidth(AppContextHelper.getContext()) - AndroidUtils.dp2px(AppContextHelper.getContext(), 12.0f) * 2;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
