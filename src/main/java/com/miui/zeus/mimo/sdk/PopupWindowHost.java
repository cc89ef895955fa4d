/*
 * PopupWindow subclass whose dismiss can be redirected. When dismiss is called directly from a
 * method with a particular name and a DismissCallback is set, the callback runs instead and the
 * window stays open. Every other call dismisses normally. The constructors pass straight through
 * to PopupWindow.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import mimo_1011.xor.XorCipher;

public class PopupWindowHost extends PopupWindow {
//    PopupWindow hook
    private PopupWindowHost.DismissCallback dismissListener;

    public PopupWindowHost(Context context) {
        super(context);
    }

    public PopupWindowHost(View contentView) {
        super(contentView);
    }

    public PopupWindowHost(int width, int height) {
        super(width, height);
    }

    public PopupWindowHost(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public PopupWindowHost(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void setDismissListener(PopupWindowHost.DismissCallback listener) {
        this.dismissListener = listener;
    }

    public PopupWindowHost.DismissCallback getDismissListener() {
        return this.dismissListener;
    }

    /**
     * Calls the real PopupWindow.dismiss directly, without the caller check in the override.
     */
    private void dismissInternal() {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // Frame 0 is this dismiss and frame 1 is its direct caller. Only the caller's method name
        // is compared, not its class, and at least two frames are needed.
        StackTraceElement[] stackTrace = (new Exception()).getStackTrace();
        if (stackTrace.length >= 2) {
            String methodName = stackTrace[1].getMethodName();
            String expectedCaller = XorCipher.decrypt(new byte[]{}, "");
            if (expectedCaller.equals(methodName) && this.dismissListener != null) {
                this.dismissListener.onDismiss();
                return;
            }
        }

        this.dismissInternal();
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
