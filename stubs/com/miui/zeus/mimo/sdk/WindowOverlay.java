// Stand-in for the ad SDK's window overlay, which is not in the tree: shows a view over the current activity for a given time.
package com.miui.zeus.mimo.sdk;

import android.view.View;
import android.view.ViewGroup;

public final class WindowOverlay {
    private final View content;
    private final long showMillis;
    private final FloatingView floatingView;

    private WindowOverlay(View content, long showMillis) {
        this.content = content;
        this.showMillis = showMillis;
        this.floatingView = new FloatingView.Builder().setContentView(content)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).build();
    }

    public static WindowOverlay create(View content, long showMillis) {
        return new WindowOverlay(content, showMillis);
    }

    public void show() {
        floatingView.show();
        content.postDelayed(this::hide, showMillis);
    }

    public void hide() {
        floatingView.hide();
    }
}
