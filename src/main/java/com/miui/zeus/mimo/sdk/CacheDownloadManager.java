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
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloaded(String str, DownloadCallback downloadCallback) {
            if (downloadCallback.isSuccessful()) {
                CacheDownloadManager.this.removeCache(str);
            }
            CacheDownloadManager.this.requestedUrls.remove(str);
            if (CacheDownloadManager.this.storage.finishEdit(str, true)) {
                CacheDownloadManager.this.dispatchReady(str);
            } else {
                CacheDownloadManager.this.dispatchFailed(str);
            }
        }

        @Override
        public void onDownloadFailed(String str, int code) {
            CacheDownloadManager.this.requestedUrls.remove(str);
            CacheDownloadManager.this.storage.finishEdit(str, false);
            CacheDownloadManager.this.dispatchFailed(str);
        }
    };
    private BaseDownloader downloader;
    private List<String> requestedUrls;
    private Cache storage;
    private CopyOnWriteArraySet<CacheCallback> callbacks;

    public interface CacheCallback {
        void onFailed(String str);

        void onReady(String str);
    }

    public CacheDownloadManager(Cache cache, BaseDownloader baseDownloader) {
        this.storage = cache;
        this.downloader = baseDownloader;
        this.requestedUrls = new ArrayList();
        this.callbacks = new CopyOnWriteArraySet();
        baseDownloader.setListener(this.downloadListener);
    }

    private synchronized void dispatchFailed(String str) {
        Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, "") + str);
        Iterator<CacheCallback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CacheCallback next = it.next();
            if (next != null) {
                next.onFailed(str);
            }
        }
    }

    private synchronized void dispatchReady(String str) {
        Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), str);
        Iterator<CacheCallback> it = this.callbacks.iterator();
        while (it.hasNext()) {
            CacheCallback next = it.next();
            if (next != null) {
                next.onReady(str);
            }
        }
    }

    public synchronized void addCallback(CacheCallback cacheCallback) {
        if (cacheCallback != null) {
            this.callbacks.add(cacheCallback);
        }
    }

    public synchronized void removeCallback(CacheCallback cacheCallback) {
        if (cacheCallback != null) {
            this.callbacks.remove(cacheCallback);
        }
    }

    public void load(String str, DownloadCallback downloadCallback) {
        if (!TextUtils.isEmpty(str) && !this.requestedUrls.contains(str)) {
            this.requestedUrls.add(str);
            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), str);
            this.downloader.download(str, this.storage.get(str), downloadCallback);
        }
    }

    public String getCachePath(String str, boolean checkProxyCache) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        String findCached = this.storage.remove(str);
        if (findCached != null) {
            Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, ""));
            return findCached;
        }
        if (checkProxyCache) {
            try {
                int add = new MsaDiskLruCacheProxyService(AppContextHelper.getContext()).add(this.storage.toFileName(str));
                if (add == 0) {
                    Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, ""));
                    this.storage.get(str);
                    this.storage.finishEdit(str, true);
                } else {
                    Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, "") + add);
                }
            } catch (Throwable th) {
                Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, "") + th.getMessage());
            }
        }
        return this.storage.remove(str);
    }

    public boolean isCached(String str, boolean cached) {
        Cache cache = this.storage;
        if (cache != null) {
            return cache.finishEdit(str, cached);
        }
        return false;
    }

    public void removeCache(final String str) {
        MainThreadRunner.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int remove = new MsaDiskLruCacheProxyService(AppContextHelper.getContext()).remove(CacheDownloadManager.this.storage.toFileName(str));
                    if (remove == 0) {
                        Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, ""));
                        return;
                    }
                    Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, "") + remove);
                } catch (Throwable th) {
                    Logger.logInfo(CacheDownloadManager.TAG, XorCipher.decrypt(new byte[]{}, "") + th.getMessage());
                }
            }
        });
    }

    public String getCacheFile(String str) {
        Cache cache = this.storage;
        if (cache != null) {
            return cache.get(str);
        }
        return null;
    }
}
