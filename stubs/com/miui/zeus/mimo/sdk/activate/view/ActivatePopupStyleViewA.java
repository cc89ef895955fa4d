// Stand-in for the ad SDK's style A popup view, which is not in the tree: a title with cancel and open buttons.
package com.miui.zeus.mimo.sdk.activate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActivatePopupStyleViewA extends LinearLayout {
    private final TextView title;
    private final Button cancelBtn;
    private final Button openBtn;

    public ActivatePopupStyleViewA(Context context) {
        super(context);
        title = new TextView(context);
        cancelBtn = new Button(context);
        openBtn = new Button(context);
        addView(title);
        addView(cancelBtn);
        addView(openBtn);
    }

    public static ActivatePopupStyleViewA a(Activity activity) {
        return new ActivatePopupStyleViewA(activity);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setClickCancelBtn(OnClickListener listener) {
        cancelBtn.setOnClickListener(listener);
    }

    public void setClickOpenBtn(OnClickListener listener) {
        openBtn.setOnClickListener(listener);
    }
}
