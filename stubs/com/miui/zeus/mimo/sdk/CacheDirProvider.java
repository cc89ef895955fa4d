// Stand-in for the ad SDK's video-cache folder helper, which is not in the tree: a folder under the app's cache dir.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

public final class CacheDirProvider {
    private CacheDirProvider() {
    }

    public static File getCacheDir(Context context) {
        return new File(context.getCacheDir(), "video-cache");
    }
}
