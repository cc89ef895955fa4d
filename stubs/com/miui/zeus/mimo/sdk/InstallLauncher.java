// Stand-in for the ad SDK's app launcher, which is not in the tree: opens the deeplink, else the installed package.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class InstallLauncher {
    private static final InstallLauncher INSTANCE = new InstallLauncher();

    public static InstallLauncher getInstance() {
        return INSTANCE;
    }

    public void launch(Context context, String deeplink, String packageName) {
        Intent intent = TextUtils.isEmpty(deeplink)
                ? context.getPackageManager().getLaunchIntentForPackage(packageName)
                : new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
