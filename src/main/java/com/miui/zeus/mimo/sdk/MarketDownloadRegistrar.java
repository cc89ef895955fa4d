/*
 * Keeps at most one MarketDownloadBroadcastReceiver registered on the given Context, bound to a
 * package name and a DownloadListener, and removes it on unregister. A second register call before
 * unregister is ignored, so a new package name or listener passed then is not applied.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.IntentFilter;

import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;

public class MarketDownloadRegistrar {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");
    private Context context;
    private MarketDownloadBroadcastReceiver receiver;

    public MarketDownloadRegistrar(Context context) {
        this.context = context;
    }

    public void register(String packageName, DownloadListener downloadListener) {
        Logger.logDebug(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
        // This guard stops receivers from stacking when register is called more than once.
        if (this.receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(mimo_1011.s.s.s.d(new byte[]{}, ""));
            this.receiver = new MarketDownloadBroadcastReceiver(packageName);
            this.receiver.setDownloadListener(downloadListener);
            this.context.registerReceiver(this.receiver, intentFilter);
        }
    }

    public void unregister() {
        Logger.logDebug(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""));
        try {
            if (this.receiver != null) {
                // release runs before unregisterReceiver. The field is cleared only if both calls
                // succeed; otherwise the exception is logged and the receiver reference is kept.
                this.receiver.release();
                this.context.unregisterReceiver(this.receiver);
                this.receiver = null;
            }
        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }
}
