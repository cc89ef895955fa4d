/*
 * Chooses the package name the SDK should target. The alternate name is returned only when a
 * static boolean field, looked up by reflection, reads true and that package is installed with
 * application info; otherwise the default name is returned. getPackageInfo wraps the
 * package-manager lookup so that any failure comes back as null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PackageUtils {
    public static final String defaultPackage = mimo_1011.s.s.s.d(new byte[]{}, "");
    public static final String alternatePackage = mimo_1011.s.s.s.d(new byte[]{}, "");

    private PackageUtils() {
    }

    public static String getPackageName(Context context) {
        // Both conditions must hold, and the flag is checked first, so the package lookup is
        // skipped when the flag is off.
        if (isFlagEnabled() && hasPackage(context, alternatePackage)) {
            return alternatePackage;
        }
        return defaultPackage;
    }

    private static boolean hasPackage(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        return packageInfo != null && packageInfo.applicationInfo != null;
    }

    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            // Any exception, including a package that is not installed, becomes null, which
            // hasPackage treats as absent.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isFlagEnabled() {
        try {
            Class<?> clazz = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
            Object result = clazz.getField(mimo_1011.s.s.s.d(new byte[]{}, "")).get(null);
            // A field that exists but holds something other than a Boolean also yields false.
            if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
}
