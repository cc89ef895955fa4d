// Part of the ad SDK stand-ins (the real ad service can't be had here): the plain view that each
// stand-in ad shows, and what they share. Callbacks come on the main thread.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class StandInAd {
    private static final int ERROR_NO_POSITION_ID = -300;
    private static final String NO_POSITION_ID = "position id is empty";
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** How each stand-in ad reports a failed load. */
    interface LoadFailure {
        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    /**
     * Loads on the main thread, logging the load when debugging is on: an ad is made for any
     * position id (filled runs), an empty or missing one fails.
     */
    static void load(final String kind, final String positionId, final LoadFailure failed, final Runnable filled) {
        MAIN.post(new Runnable() {
            public void run() {
                if (MimoSdk.debugOn) {
                    Log.d("MimoSdk", "load " + kind + " " + positionId);
                }
                if (positionId == null || positionId.isEmpty()) {
                    failed.onAdLoadFailed(ERROR_NO_POSITION_ID, NO_POSITION_ID);
                } else {
                    filled.run();
                }
            }
        });
    }

    /** One solid block with the ad's text; a tap runs onClick, its close control (when given) onClose. */
    static View view(Context context, String text, int color, final Runnable onClick, final Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setText(text);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(color);
        body.setGravity(Gravity.CENTER);
        body.setMinHeight(120);
        body.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClick.run();
            }
        });
        frame.addView(body, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (onClose != null) {
            TextView close = new TextView(context);
            close.setText("关闭");
            close.setTextColor(Color.WHITE);
            close.setBackgroundColor(Color.DKGRAY);
            close.setPadding(16, 8, 16, 8);
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onClose.run();
                }
            });
            frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
