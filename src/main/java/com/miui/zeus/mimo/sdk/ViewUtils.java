/*
 * Finds and inflates views, optionally stamping them with a click-area tag, and tests how much of
 * a view is visible. Every find and inflate variant funnels into one full method, which calls
 * setClickArea when a ClickAreaType is given. Tags are stored under resource ids from
 * ResourceUtils.getViewId. The click area is stored as the string from ClickAreaType.getTag and
 * read back through ClickAreaType.typeOf. setTagFlag writes a boolean as text, and isTagTrue
 * parses a text tag as a boolean. isVisibleRatio requires the view to be attached and its window
 * visible before it compares the on-screen height with the measured height.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class ViewUtils {
    public ViewUtils() {
    }

    /**
     * T is inferred at the call site, so a wrong T fails with ClassCastException in the caller.
     */
    public static <T extends View> T findActivityView(Activity activity, int id) {
        return activity.findViewById(id);
    }

    public static <T extends View> boolean isTagTrue(T view) {
        if (view == null) {
            return false;
        } else {
            Object tag = view.getTag(ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")));
            // Only a String tag is parsed, and Boolean.parseBoolean gives true only for "true" in
            // any letter case. A missing tag, "yes" or a Boolean object therefore all give false.
            if (tag instanceof String) {
                boolean result = false;

                try {
                    result = Boolean.parseBoolean((String) tag);
                } catch (Exception e) {
                    ;
                }

                return result;
            } else {
                return false;
            }
        }
    }

    private static boolean isViewAttached(View view) {
        // isAttachedToWindow is unavailable before API 19, so a non-null window token serves as
        // the attachment test.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? view.isAttachedToWindow() : view.getWindowToken() != null;
    }

    public static <T extends View> T findActivityViewWithClickArea(Activity activity, int id, ClickAreaType type) {
        View view = findActivityView(activity, id);
        // A missing view or a null type skips tagging, and the view is still returned even when it
        // is null.
        if (view != null && type != null) {
            setClickArea(view, type);
        }

        return (T) view;
    }

    public static <T extends View> T findView(View parent, int id) {
        return parent.findViewById(id);
    }

    public static <T extends View> T findViewWithClickArea(View parent, int id, ClickAreaType type) {
        View view = findView(parent, id);
        if (view != null && type != null) {
            setClickArea(view, type);
        }

        return (T) view;
    }

    public static <T extends View> void setClickArea(T view, ClickAreaType type) {
        if (view != null && type != null) {
            // Stores the type's string tag, which getClickArea maps back through
            // ClickAreaType.typeOf.
            view.setTag(ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), type.getTag());
        }
    }

    public static <T extends View> ClickAreaType getClickArea(T view) {
        if (view == null) {
            return null;
        } else {
            Object tag = view.getTag(ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")));
            // A tag that is not a String, including no tag at all, gives null.
            return !(tag instanceof String) ? null : ClickAreaType.typeOf((String) tag);
        }
    }

    /**
     * view must be non-null because, unlike setClickArea, this method has no null guard.
     */
    public static <T extends View> void setTagFlag(T view, boolean flag) {
        view.setTag(ResourceUtils.getViewId(mimo_1011.s.s.s.d(new byte[]{}, "")), String.valueOf(flag));
    }

    /**
     * ratio is the fraction of the measured height that must be on screen; for example, ratio 0.5
     * on a view 200px tall needs a visible rect at least 100px tall.
     */
    public static boolean isVisibleRatio(View view, double ratio) {
        if (view == null) {
            return false;
        } else {
            // Both branches require a visible window and attachment; only the way attachment is
            // tested differs by API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (view.getWindowVisibility() != View.VISIBLE || !view.isAttachedToWindow()) {
                    return false;
                }
            } else if (view.getWindowVisibility() != View.VISIBLE || !isViewAttached(view)) {
                return false;
            }

            Rect rect = new Rect();
            // False when no part of the view is on screen.
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            } else {
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();
                // Only height is compared, and width is checked only to rule out an unmeasured
                // zero size. With height 200 and ratio 0.5, a visible rect from top 0 to bottom
                // 120 gives 120 >= 100, so the result is true.
                return measuredHeight <= 0 || measuredWidth <= 0 ? false : (double) (rect.bottom - rect.top) >= (double) measuredHeight * ratio;
            }
        }
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        // Inflates against parent for its layout params without attaching the new view.
        return inflateWithAttachAndClickArea(parent, layoutId, false, null);
    }

    public static View inflateWithClickArea(ViewGroup parent, int layoutId, ClickAreaType type) {
        return inflateWithAttachAndClickArea(parent, layoutId, false, type);
    }

    public static View inflateWithAttach(ViewGroup parent, int layoutId, boolean attachToRoot) {
        return inflateWithAttachAndClickArea(parent, layoutId, attachToRoot, null);
    }

    public static View inflateWithAttachAndClickArea(ViewGroup parent, int layoutId, boolean attachToRoot, ClickAreaType type) {
        // When attachToRoot is true, LayoutInflater returns parent rather than the inflated root,
        // so the click-area tag is set on parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
        if (view != null && type != null) {
            setClickArea(view, type);
        }

        return view;
    }

    public static View inflateFromContext(Context context, int layoutId) {
        return inflateFromContextWithParentAndClickArea(context, layoutId, null, null);
    }

    public static View inflateFromContextWithClickArea(Context context, int layoutId, ClickAreaType type) {
        return inflateFromContextWithParentAndClickArea(context, layoutId, null, type);
    }

    public static View inflateFromContextWithParent(Context context, int layoutId, ViewGroup parent) {
        return inflateFromContextWithParentAndClickArea(context, layoutId, parent, null);
    }

    public static View inflateFromContextWithParentAndClickArea(Context context, int layoutId, ViewGroup parent, ClickAreaType type) {
        // The two-argument inflate attaches the view and returns parent when parent is non-null;
        // with a null parent it returns the inflated root unattached.
        View view = LayoutInflater.from(context).inflate(layoutId, parent);
        if (view != null && type != null) {
            setClickArea(view, type);
        }

        return view;
    }
}
