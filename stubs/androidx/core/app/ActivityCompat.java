// Stand-in for androidx.core's ActivityCompat, which is not in the build: hands the call on to the framework.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * Unlike androidx, there is no fallback for API levels below 23.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
