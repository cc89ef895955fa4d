/*
 * A FrameLayout that places itself inside a PopupWindowHost sized to cover the screen plus status
 * and navigation bars, and forwards show, dismiss and size calls to that window, logging and
 * swallowing most exceptions. The window is built once in the constructor with this layout as its
 * content, and setCustomView swaps the single child shown inside. OnWindowListener hears the
 * layout's own attach and detach. A logging dismiss callback can be installed or cleared
 * separately.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.lang.reflect.Method;

public class PopupLayout extends FrameLayout implements DialogInterface {
    /**
     * Set in the static block and exposed through getLogTag so the anonymous dismiss callback can
     * log with it.
     */
    private static final String logTag;
    public Context context;
    /**
     * Created once in the constructor and never replaced, so every forwarding method acts on the
     * same window.
     */
    public PopupWindowHost popupWindow;
    private OnWindowListener windowListener;
    public View customView;
    private int screenHeight;
    private int statusBarHeight;
    private int navigationBarHeight;

    static {
        logTag = "";
    }

    public PopupLayout(Context context) {
        super(context);
        initFromContext(context);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The three heights must be read before createPopupWindow, which adds them up for the window
     * height.
     */
    private void initFromContext(Context context) {
        this.context = context;
        this.screenHeight = AndroidUtils.getScreenHeight(context);
        this.statusBarHeight = AndroidUtils.getStatusBarHeight(context);
        this.navigationBarHeight = AndroidUtils.getNavigationBarHeight(context);
        this.popupWindow = this.createPopupWindow(this.context);
    }

    public void clearDismissCallback() {
        if (this.popupWindow != null) {
            this.popupWindow.setDismissListener(null);
        }
    }

    /**
     * Dismisses, then removes the child so a later setCustomView starts empty; an exception from
     * either step is ignored.
     */
    public void cancel() {
        try {
            this.dismiss();
            this.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Any exception while querying is logged and reported as not showing.
     */
    public boolean isPopupShowing() {
        boolean showing;
        try {
            showing = this.popupWindow.isShowing();
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            return false;
        }

        return showing;
    }

    public void dismiss() {
        try {
            this.popupWindow.dismiss();
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    /**
     * Listener exceptions are logged instead of propagated, so attachment completes.
     */
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            if (this.windowListener != null) {
                this.windowListener.onAttached(this);
            }
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }

    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            if (this.windowListener != null) {
                this.windowListener.onDetached(this);
            }
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }

    }

    /**
     * Applies only to the custom view, not this layout, and does nothing until setCustomView has
     * been called.
     */
    public void setFocusable(boolean focusable) {
        if (this.customView != null) {
            this.customView.setFocusable(focusable);
        }

    }

    public void setHeight(int height) {
        try {
            this.popupWindow.setHeight(height);
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    public void setOnWindowListener(OnWindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Unlike the size setters, this call is not wrapped in a try block.
     */
    public void setOutsideDismiss(boolean outsideDismiss) {
        this.popupWindow.setOutsideTouchable(outsideDismiss);
    }

    public void setWidth(int width) {
        try {
            this.popupWindow.setWidth(width);
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    private PopupWindowHost createPopupWindow(Context context) {
        PopupWindowHost window;
        // Adds the three heights so the window can also cover the system bars, for example 2200 +
        // 66 + 132 = 2398 px.
        int height = this.navigationBarHeight + this.screenHeight + this.statusBarHeight;
        if (this.customView != null) {
            window = new PopupWindowHost(this.customView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            window = new PopupWindowHost(context);
        }

        window.setHeight(height);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setContentView(this);
        // Without clipping, the window may extend past the screen bounds, which the summed height
        // needs.
        window.setClippingEnabled(false);
        Rect padding = new Rect();
        window.getBackground().getPadding(padding);
        // A transparent background leaves only the layout's own content visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The int is applied through reflection; if that fails, the error is logged and the window
        // keeps its defaults.
        this.invokeHiddenSetter(window, 1999);
        return window;
    }

    /**
     * Installs a callback that only logs when the window is dismissed; clearDismissCallback
     * removes it.
     */
    public void setDismissCallback() {
        if (this.popupWindow != null) {
            this.popupWindow.setDismissListener(new PopupWindowHost.DismissCallback() {
                public void onDismiss() {
                    Logger.logDebug(PopupLayout.getLogTag(), mimo_1011.s.s.s.d(new byte[]{}, ""));
                }
            });
        }
    }

    // 通过反射调用 PopupWindow 上以 int 为参数的方法
    private void invokeHiddenSetter(PopupWindow window, int value) {
        try {
            Class popupClass = Class.forName(PopupWindow.class.getName());
            // getDeclaredMethod searches only methods declared on PopupWindow itself, with exactly
            // one int parameter.
            Method method = popupClass.getDeclaredMethod(mimo_1011.s.s.s.d(new byte[]{}, ""), new Class[]{Integer.TYPE});
            method.invoke(window, new Object[]{Integer.valueOf(value)});
        } catch (Exception e) {
            Logger.logError(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }

    }

    /**
     * Failures are logged at debug level and swallowed, so the caller gets no signal;
     * isPopupShowing reports the result.
     */
    public final void showAtLocation(View parent, int gravity, int x, int y) {

        try {
            this.popupWindow.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            Logger.logDebug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }

    }

    public final void showAsDropDown(View anchor, int xOffset, int yOffset) {

        try {
            this.popupWindow.showAsDropDown(anchor, xOffset, yOffset);
        } catch (Exception e) {
            Logger.logDebug(logTag, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }

    }


    /**
     * Removing all views first keeps at most one child; returns this so calls can be chained.
     */
    public final PopupLayout setCustomView(View view) {
        this.removeAllViews();
        this.customView = view;
        this.addView(view);
        return this;
    }

    /**
     * Called from this layout's onAttachedToWindow and onDetachedFromWindow.
     */
    public interface OnWindowListener {
        @SuppressWarnings("UnusedDeclaration")
        void onAttached(PopupLayout layout);

        @SuppressWarnings("UnusedDeclaration")
        void onDetached(PopupLayout layout);
    }
}
