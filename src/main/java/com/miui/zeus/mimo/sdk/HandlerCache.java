/*
 * Keeps one shared AppDownloader for each ad info so that repeated requests for the same ad reuse
 * the same download. obtainHandler creates or finds the downloader, wraps the caller's listener so
 * each callback is logged first, and starts a download only when none is running. removeHandler
 * later deletes the downloaded file and drops the entry on a worker thread. The map is
 * synchronized, and the single instance is created with double-checked locking.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import mimo_1011.xor.XorCipher;

public class HandlerCache<T extends BaseAdInfo> {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built cache to other
     * threads.
     */
    private volatile static HandlerCache instance;
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Keyed by the ad info object itself, so lookups depend on how that type defines equals and
     * hashCode.
     */
    private Map<T, AppDownloader> handlers;

    private HandlerCache() {
        this.handlers = Collections.synchronizedMap(new HashMap<T, AppDownloader>());
    }

    public static HandlerCache getInstance() {
        if (instance == null) {
            synchronized (HandlerCache.class) {
                if (instance == null) {
                    instance = new HandlerCache();
                }
            }
        }
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * A null listener leaves any listener already on a reused handler in place; a non-null one
     * replaces it.
     */
    public AppDownloader obtainHandler(Context context, T info,
                                         DownloadListener downloadListener) {
        DownloadListener wrapperListener = downloadListener==null ? null : new ForwardingListener(downloadListener);

        AppDownloader handler = this.handlers.get(info);
        if (handler == null) {
            handler = new AppDownloader(context);
            this.handlers.put(info, handler);
        }
        if (wrapperListener != null)
        handler.setListener(wrapperListener);

        // A handler that is already downloading is returned as is, so calling this again does not
        // start a second download of the same action URL.
        if (!handler.downloading) {
            handler.download(info.getActionUrl(), info.getPackageName());
        }

        return handler;
    }

    public AppDownloader getHandler(T info) {
        return this.handlers.get(info);
    }

    /**
     * Null is ignored. The work runs asynchronously, so the entry may still be present right after
     * this returns.
     */
    public void removeHandler(final T info){
        if(info==null)
            return;
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                AppDownloader handler = HandlerCache.this.handlers.get(info);
                if (handler != null) {
                    // The file is deleted before the entry is removed, using the path the handler
                    // recorded.
                    FileIoUtils.deletePath(handler.filePath);
                    HandlerCache.this.handlers.remove(info);
                }
            }
        });

    }

    /**
     * Logs each download event under the cache tag and passes the download, progress, failure and
     * success callbacks to the wrapped listener. onPrepare, onStatusMessage and the three install
     * callbacks stay in this class and do not reach the delegate.
     */
    public static class ForwardingListener implements DownloadListener {

        private DownloadListener delegate;

        public ForwardingListener(DownloadListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPrepare() {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""));
        }

        @Override
        public void onDownloadStarted(AppDownloader handler) {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""));
            delegate.onDownloadStarted(handler);
        }

        @Override
        public void onDownloadPaused(AppDownloader handler) {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""));
            delegate.onDownloadPaused(handler);
        }

        @Override
        public void onStatusMessage(String message) {
        }

        @Override
        public void onProgressUpdate(AppDownloader handler, int progress) {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""), progress);
            delegate.onProgressUpdate(handler, progress);
        }

        @Override
        public void onDownloadFailed(AppDownloader handler, int code) {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""), code);
            delegate.onDownloadFailed(handler, code);
        }

        @Override
        public void onDownloadSuccess(AppDownloader handler, String filePath) {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""), filePath);
            delegate.onDownloadSuccess(handler, filePath);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""));
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(getTag(), XorCipher.decrypt(new byte[]{}, ""));
        }

        @Override
        public void onInstallFailed(int reason) {
            Logger.logError(getTag(), XorCipher.decrypt(new byte[]{}, "")+reason);
        }
    }

}
