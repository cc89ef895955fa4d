// Stand-in for the ad SDK's install popup styles, which are not in the tree: style A is a dialog, style B a window overlay.
package com.miui.zeus.mimo.sdk.activate;

import com.miui.zeus.mimo.sdk.DialogPopupManager;
import com.miui.zeus.mimo.sdk.PopupController;
import com.miui.zeus.mimo.sdk.ViewPopupManager;

public enum ActivatePopupStyleType {
    POPUP_A, POPUP_B;

    public static ActivatePopupStyleType typeOf(String popStyle) {
        return POPUP_B.name().equals(popStyle) ? POPUP_B : POPUP_A;
    }

    public PopupController create() {
        return this == POPUP_A ? new DialogPopupManager() : new ViewPopupManager();
    }
}
