/*
 * Builds directory paths under the app's internal and external files areas, creating each
 * directory the first time it is requested and returning its absolute path.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

public final class StoragePaths {

    private StoragePaths() {
    }

    /**
     * type becomes a subdirectory name; for example, type "img" gives filesDir/img.
     */
    public static String getDir(Context context, String type) {
        File dir = new File(context.getFilesDir(), type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        File external = context.getExternalFilesDir(null);
        // Null means external storage is not available at the moment, so callers must handle a
        // null path.
        if (external == null) {
            return null;
        }
        File dir = new File(external
                .getAbsolutePath(), mimo_1011.s.s.s.d(new byte[]{}, ""));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
