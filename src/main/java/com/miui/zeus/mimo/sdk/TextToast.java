/*
 * Shows one line of text in a white, rounded FloatingView at a given vertical position. The view's
 * width comes from the measured text, capped at the screen width minus a margin on each side. One
 * window is held at a time: show hides any earlier window and calls the earlier callback's
 * onDismiss before showing the new one and calling onShow. dismiss hides the window, then calls
 * onDismiss and clears the stored callback.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import mimo_1011.xor.XorCipher;

public class TextToast implements ToastDisplay {

    private FloatingView toastWindow;
    private ToastDisplay.ToastCallback callback;

    @Override
    public void show(Context context, String text, int y, ToastDisplay.ToastCallback callback) {
        int padding = AndroidUtils.dp2px(context, 13.1f);

        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.1f);
        // A single line with an end ellipsis keeps long text inside the capped width and the fixed
        // height.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor(XorCipher.decrypt(new byte[]{}, "")));
        textView.setPadding(padding, padding, padding, padding);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(AndroidUtils.dp2px(context, 10.9f));
        background.setColor(Color.WHITE);
        textView.setBackground(background);


        float contentWidth = 0f;
        try {
            // Width is the text width plus the 13.1dp padding on both sides; if measuring throws,
            // the width stays 0.
            contentWidth = textView.getPaint().measureText(text) + AndroidUtils.dp2px(context, 13.1f) * 2;
        } catch (Exception ignore) {
        }
        // Example: if 36dp converts to 108px on a 1080px-wide screen, the width is capped at
        // 864px.
        float maxWidth = AndroidUtils.getScreenWidth(context) - AndroidUtils.dp2px(context, 36f) * 2;
        if (contentWidth > maxWidth) {
            contentWidth = maxWidth;
        }

        if (toastWindow != null) {
            toastWindow.hide();
            toastWindow = null;
        }
        // The earlier callback is told of its dismissal here but is only replaced once the new
        // window is shown.
        if (this.callback != null) {
            this.callback.onDismiss();
        }

        toastWindow = new FloatingView.Builder()
                .setContentView(textView)
                .setY(y)
                .setSize((int) contentWidth, AndroidUtils.dp2px(context, 43.6f))
                .build();
        toastWindow.show();

        this.callback = callback;
        if (callback != null) {
            callback.onShow();
        }
    }


    @Override
    public void dismiss() {
        if(toastWindow != null) {
            toastWindow.hide();
            toastWindow = null;
        }

        if(callback != null) {
            this.callback.onDismiss();
            this.callback = null;
        }
    }
}
