// Stand-in for the ad SDK's app-store download receiver, which is not in the tree: holds the watched package and a listener; the store's broadcast extras are not known from the callers, so none is turned into a callback.
package com.miui.zeus.mimo.sdk.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.zeus.mimo.sdk.DownloadListener;

public class MarketDownloadBroadcastReceiver extends BroadcastReceiver {
    private final String packageName;
    private DownloadListener downloadListener;

    public MarketDownloadBroadcastReceiver(String packageName) {
        this.packageName = packageName;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void release() {
        downloadListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
