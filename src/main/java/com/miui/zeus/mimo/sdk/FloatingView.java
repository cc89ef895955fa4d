/*
 * Shows a content view as a window on top of the current activity and removes it again, reporting
 * each attempt to a VisibilityListener. The Builder gathers the content view, size, vertical
 * offset and listener, and build applies them to the layout params through the static setters.
 * show and hide look up the WindowManager lazily and use the showing flag so that a view is added
 * or removed only once. Failures are reported when there is no content view, no activity to get a
 * window manager from, or when the add or remove call throws.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import mimo_1011.xor.XorCipher;

public class FloatingView {
    private WindowManager windowManager;
    private View contentView;
    private FloatingView.VisibilityListener listener;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True only after addView succeeded and until removeView succeeds; this flag stops a second
     * add or remove of the same view.
     */
    private boolean showing;

    private FloatingView() {
        this.layoutParams = this.createDefaultLayoutParams();
    }

    /**
     * Cached after the first non-null lookup; when no activity is tracked it returns null without
     * caching, so a later call tries again.
     */
    private WindowManager getWindowManager() {
        if (this.windowManager != null) {
            return this.windowManager;
        } else {
            Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
            if (topActivity != null) {
                this.windowManager = (WindowManager)topActivity.getSystemService(XorCipher.decrypt(new byte[]{}, ""));
            }

            return this.windowManager;
        }
    }

    private void notifyFailure() {
        if (this.listener != null) {
            this.listener.onFailure();
        }

    }

    private void notifySuccess() {
        if (this.listener != null) {
            this.listener.onSuccess();
        }

    }

    /**
     * Starts as a wrap-content window anchored at the bottom centre, so the y offset set later is
     * measured from the bottom of the screen.
     */
    public WindowManager.LayoutParams createDefaultLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-2, -2, -3);
        layoutParams.flags = 196648;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    /**
     * A call made while the view is already showing only sets it visible and fires no callback.
     */
    public void show() {
        if (this.contentView == null) {
            this.notifyFailure();
        } else {
            WindowManager wm = this.getWindowManager();
            if (wm == null) {
                this.notifyFailure();
            } else {
                if (this.contentView != null) {
                    this.contentView.setVisibility(View.VISIBLE);
                }

                if (!this.showing) {
                    try {
                        // If addView throws, the exception is swallowed, showing stays false and
                        // the finally block reports failure.
                        wm.addView(this.contentView, this.layoutParams);
                        this.showing = true;
                    } catch (Exception ignored) {
                        ;
                    } finally {
                        if (this.showing) {
                            this.notifySuccess();
                        } else {
                            this.notifyFailure();
                        }

                    }

                }
            }
        }
    }

    /**
     * Mirrors show: the view is set GONE first, and a call made while nothing is showing fires no
     * callback.
     */
    public void hide() {
        if (this.contentView == null) {
            this.notifyFailure();
        } else {
            WindowManager wm = this.getWindowManager();
            if (wm == null) {
                this.notifyFailure();
            } else {
                if (this.contentView != null) {
                    this.contentView.setVisibility(View.GONE);
                }

                if (this.showing) {
                    try {
                        // A throwing removeView leaves showing true, so the finally block reports
                        // failure and a later hide can retry.
                        wm.removeView(this.contentView);
                        this.showing = false;
                    } catch (Exception ignored) {
                        ;
                    } finally {
                        if (!this.showing) {
                            this.notifySuccess();
                        } else {
                            this.notifyFailure();
                        }

                    }

                }
            }
        }
    }

    /**
     * These static forwarders let the Builder set the private fields of a new view.
     */
    public static void setSizeOf(FloatingView view, int width, int height) {
        view.setSize(width, height);
    }

    public static void setListenerOf(FloatingView view, FloatingView.VisibilityListener listener) {
        view.setListener(listener);
    }

    public static void setContentViewOf(FloatingView view, View contentView) {
        view.setContentView(contentView);
    }

    public static void setYOf(FloatingView view, int y) {
        view.setY(y);
    }

    private void setContentView(View contentView) {
        this.contentView = contentView;
    }

    private void setSize(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    private void setListener(FloatingView.VisibilityListener listener) {
        this.listener = listener;
    }

    private void setY(int y) {
        this.layoutParams.y = y;
    }

    /**
     * Reports whether adding or removing the floating view succeeded.
     */
    public interface VisibilityListener {
        void onFailure();

        void onSuccess();
    }

    /**
     * build always applies width, height and y, so any of them not set on the builder becomes 0
     * and replaces the wrap-content default, for example a 0 by 0 window.
     */
    public static class Builder {
        private int width;
        private int height;
        private FloatingView.VisibilityListener listener;
        private View contentView;
        private int y;

        public FloatingView.Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public FloatingView.Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public FloatingView.Builder setListener(FloatingView.VisibilityListener listener) {
            this.listener = listener;
            return this;
        }

        public FloatingView.Builder setY(int y) {
            this.y = y;
            return this;
        }

        public FloatingView build() {
            FloatingView view = new FloatingView();
            FloatingView.setContentViewOf(view, this.contentView);
            FloatingView.setSizeOf(view, this.width, this.height);
            FloatingView.setYOf(view, this.y);
            FloatingView.setListenerOf(view, this.listener);
            return view;
        }
    }
}
