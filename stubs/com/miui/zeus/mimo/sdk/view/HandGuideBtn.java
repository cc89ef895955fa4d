// Stand-in for the ad SDK's hand guide button, which is not in the tree: a plain view.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.view.View;

public class HandGuideBtn extends View {
    public HandGuideBtn(Context context) {
        super(context);
    }
}
