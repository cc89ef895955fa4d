// Stand-in for the analytics SDK's device helper, which is not in the tree: Android version and device id.
package com.xiaomi.onetrack.util;

import android.os.Build;

public class DeviceUtil {
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }
}
