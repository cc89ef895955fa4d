/*
 * Handles package broadcasts: it takes the package name from the intent data, looks up and removes
 * the ad info that PopupManager kept for that package, and queues a popup if the download started
 * recently enough.
 */
package com.miui.zeus.mimo.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class PackageInstallReceiver extends BroadcastReceiver {

    public static final String ACTION_TAG = "";
    private static final long EXPIRE_MS = SdkConfig.DOWNLOAD_EXPIRE_MS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        // For a package URI the scheme-specific part is the package name, e.g.
        // "package:com.example.app" gives "com.example.app".
        final String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        Logger.logInfo(ACTION_TAG, packageName);

        // The entry is removed before the age check, so an expired entry is dropped and not kept
        // for later.
        BaseAdInfo info = PopupManager.instance().removeAdInfo(packageName);
        if (info == null)
            return;

        long now = System.currentTimeMillis();
        // A gap exactly equal to EXPIRE_MS still queues the popup; only a larger gap skips it.
        if (now - info.getDownloadStartTime() > EXPIRE_MS)
            return;

        PopupManager.instance().enqueuePopup(info, now);
    }

}
