/*
 * Downloads URLs into a Cache and tells registered callbacks when each download ends. load records
 * the URL in requestedUrls, so a URL already in flight is not requested twice, then hands the
 * downloader the target from storage.get. The downloader reports back through downloadListener,
 * which clears the URL, closes the storage edit and dispatches onReady or onFailed. getCachePath
 * takes a finished entry and can fall back to the proxy cache service, while removeCache drops an
 * entry from that service on a background executor.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

import mimo_1011.xor.XorCipher;

public class CacheDownloadManager {
    public static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Both paths take the URL out of requestedUrls, so a later load of the same URL is accepted
     * again.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloaded(String url, DownloadCallback downloadCallback) {
            // A successful download also asks the proxy cache service to drop its entry for this
            // URL, which runs asynchronously in removeCache.
            if (downloadCallback.isSuccessful()) {
                CacheDownloadManager.this.removeCache(url);
            }
            CacheDownloadManager.this.requestedUrls.remove(url);
            // Callbacks hear onReady only if storage accepts committing the edit, so a successful
            // download whose commit fails is reported as a failure.
            if (CacheDownloadManager.this.storage.finishEdit(url, true)) {
                CacheDownloadManager.this.dispatchReady(url);
            } else {
                CacheDownloadManager.this.dispatchFailed(url);
            }
        }

        @Override
        public void onDownloadFailed(String url, int code) {
            CacheDownloadManager.this.requestedUrls.remove(url);
            // The edit is closed with false and its result ignored, since the failure is
            // dispatched either way.
            CacheDownloadManager.this.storage.finishEdit(url, false);
            CacheDownloadManager.this.dispatchFailed(url);
        }
    };
    private BaseDownloader downloader;
    private List<String> requestedUrls;
    private Cache storage;
    /**
     * Copy-on-write set: dispatch iterates a snapshot, so callbacks may add or remove listeners
     * while being notified without a ConcurrentModificationException, and duplicates are kept
     * once.
     */
    private CopyOnWriteArraySet<CacheCallback> callbacks;

    public interface CacheCallback {
        void onFailed(String url);

        void onReady(String url);
    }

    public CacheDownloadManager(Cache cache, BaseDownloader baseDownloader) {
        this.storage = cache;
        this.downloader = baseDownloader;
        this.requestedUrls = new ArrayList();
        this.callbacks = new CopyOnWriteArraySet();
        // The listener is attached here, so download results reach this manager only after
        // construction.
        baseDownloader.setListener(this.downloadListener);
    }

    private synchronized void dispatchFailed(String url) {
        Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, "") + url);
        // Null entries are skipped, and callbacks run on the calling thread while this object's
        // monitor is held.
        Iterator<CacheCallback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CacheCallback next = it.next();
            if (next != null) {
                next.onFailed(url);
            }
        }
    }

    private synchronized void dispatchReady(String url) {
        Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), url);
        Iterator<CacheCallback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CacheCallback next = it.next();
            if (next != null) {
                next.onReady(url);
            }
        }
    }

    public synchronized void addCallback(CacheCallback cacheCallback) {
        // Null is ignored, and adding the same callback twice keeps one copy.
        if (cacheCallback != null) {
            this.callbacks.add(cacheCallback);
        }
    }

    public synchronized void removeCallback(CacheCallback cacheCallback) {
        if (cacheCallback != null) {
            this.callbacks.remove(cacheCallback);
        }
    }

    public void load(String url, DownloadCallback downloadCallback) {
        // Empty URLs and URLs already awaiting a result are dropped silently, and nothing is
        // dispatched for them.
        if (!TextUtils.isEmpty(url) && !this.requestedUrls.contains(url)) {
            this.requestedUrls.add(url);
            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), url);
            // storage.get(url) supplies the destination the downloader writes into.
            this.downloader.download(url, this.storage.get(url), downloadCallback);
        }
    }

    public String getCachePath(String url, boolean checkProxyCache) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // remove both looks up and takes the entry, and a non-null result ends the search at once.
        String findCached = this.storage.remove(url);
        if (findCached != null) {
            Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, ""));
            return findCached;
        }
        if (checkProxyCache) {
            try {
                // Fallback: the proxy service is asked to add the file named by toFileName, and a
                // result of 0 counts as success. A get followed by finishEdit(url, true) then
                // registers the entry, so the final remove can return it.
                int addResult = new MsaDiskLruCacheProxyService(AppContextHelper.getContext()).add(this.storage.toFileName(url));
                if (addResult == 0) {
                    Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, ""));
                    this.storage.get(url);
                    this.storage.finishEdit(url, true);
                } else {
                    Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, "") + addResult);
                }
            } catch (Throwable th) {
                Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, "") + th.getMessage());
            }
        }
        // Returns null when neither the first lookup nor the proxy fallback produced an entry.
        return this.storage.remove(url);
    }

    /**
     * Delegates to storage.finishEdit with the given flag and returns its result, or false when no
     * storage is set.
     */
    public boolean isCached(String url, boolean cached) {
        if (this.storage != null) {
            return this.storage.finishEdit(url, cached);
        }
        return false;
    }

    public void removeCache(final String url) {
        // Runs on MainThreadRunner.executor, so callers such as the download listener do not wait
        // on the proxy service. A result of 0 means removed, any other code is logged, and
        // exceptions are swallowed.
        MainThreadRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int removeResult = new MsaDiskLruCacheProxyService(AppContextHelper.getContext()).remove(CacheDownloadManager.this.storage.toFileName(url));
                    if (removeResult == 0) {
                        Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, ""));
                        return;
                    }
                    Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, "") + removeResult);
                } catch (Throwable th) {
                    Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, "") + th.getMessage());
                }
            }
        });
    }

    public String getCacheFile(String url) {
        if (this.storage != null) {
            return this.storage.get(url);
        }
        return null;
    }
}
