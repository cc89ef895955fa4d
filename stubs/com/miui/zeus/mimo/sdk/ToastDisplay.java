// Stand-in for the ad SDK's toast interface, which is not in the tree: shows and dismisses a text toast.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public interface ToastDisplay {
    void show(Context context, String text, int y, ToastCallback callback);

    void dismiss();

    interface ToastCallback {
        void onShow();

        void onDismiss();
    }
}
