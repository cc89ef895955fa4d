package com.meltevia.layagame.modulebase.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowHelper {
    /**
     * Umeng analytics key, set by the host; while it is empty no analytics call is made.
     */
    public static String UMENG = "";

    /**
     * Size of the whole display the activity shows on, in pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics include the space taken by system bars, so this can exceed the app's usable
        // window.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }
}
