// Stand-in for the ad SDK's popup interface, which is not in the tree: shows and dismisses one install popup.
package com.miui.zeus.mimo.sdk;

import android.view.View;

public interface PopupController {
    void showPopup(AdInfo adInfo, PopupActionListener listener);

    void dismiss();

    interface PopupActionListener {
        void onConfirmClick(View view);

        void onCancelClick(View view);

        void onShow();

        void onDismiss();
    }
}
