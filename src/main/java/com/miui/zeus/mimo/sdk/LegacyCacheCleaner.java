/*
 * During app initialization, deletes a directory that sits in the parent of the app's files
 * directory, if it exists. It then passes the staging flag from DebugConfig to ConfigManager.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import java.io.File;
import mimo_1011.xor.XorCipher;

public class LegacyCacheCleaner implements AppInitializer {
    @Override
    public void init(Application application) {

        File legacyCacheDir = new File(application.getFilesDir().getParentFile(),
                                      XorCipher.decrypt(new byte[]{}, ""));
        if (legacyCacheDir.exists()) {
            FileIoUtils.deleteRecursively(legacyCacheDir);
        }


        ConfigManager.setStagingMode(DebugConfig.isStagingMode());
    }
}
