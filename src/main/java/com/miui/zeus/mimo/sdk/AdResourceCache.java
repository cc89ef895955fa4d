/*
 * Prefetches ad media through a local HTTP caching proxy and, once the proxy holds a finished
 * file, copies it into its own directory and has the AdCacheManager store pick the URL up. preload
 * reads the proxy URL on a worker thread only to fill the proxy cache, while getProxyUrl returns
 * the URL for playback and registers a listener that waits for completion. The two paths share
 * pendingLoads, keyed by URL hash, through which getProxyUrl makes a running preload stop reading.
 * Both paths end in verifyAndCommit.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.xor.XorCipher;

public final class AdResourceCache {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Value true means preload is reading that URL; false, set by getProxyUrl, tells a running
     * preload to stop.
     */
    private Map<String, Boolean> pendingLoads = new ConcurrentHashMap();
    // 缓存文件名生成策略
    public static class FileNameGenerator implements NameGenerator {
        private FileNameGenerator() { }
        /**
         * The name is the URL hash plus a fixed suffix, so the same URL always maps to the same
         * cache file.
         */
        @Override public String getFileName(String url) {
            return HashUtils.hashString(url) + XorCipher.decrypt(new byte[]{}, "");
        }
    }
    /**
     * Proxy cache limited to 209715200 bytes (200 MiB), separate from the 500 MiB limit the store
     * uses.
     */
    private HttpProxyServer cache = new HttpProxyServer.Builder(AppContextHelper.getContext()).
            setCacheSizeLimit(209715200L).
            setNameGenerator(new FileNameGenerator()).
            build();
    /**
     * Read when the singleton is created, so AdCacheManager.init must already have run or this
     * field is null.
     */
    private CacheDownloadManager store = AdCacheManager.getInstance();
    private static final String LONG_TEMP_SUFFIX = XorCipher.decrypt(new byte[]{}, "");
    private static final String SHORT_TEMP_SUFFIX = XorCipher.decrypt(new byte[]{}, "");
    private AdResourceCache() { }
    public static AdResourceCache getInstance() {
        return SingletonHolder.getInstance();
    }
    public boolean isCacheAvailable() {
        return cache.isProxyAlive();
    }
    public void preload(final String url, final boolean unlink) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override public void run() {
                String hash = HashUtils.hashString(url);
                // If getProxyUrl ran before this task started, this put overwrites its false with
                // true and the preload reads to the end.
                pendingLoads.put(hash, true);
                String proxyUrl = cache.getProxyUrl(url);
                HttpURLConnection client = null;
                try {
                    URL link = new URL(proxyUrl);
                    client = (HttpURLConnection) link.openConnection();
                    client.setConnectTimeout(10000);
                    client.setReadTimeout(10000);
                    InputStream input = new BufferedInputStream(client.getInputStream());
                    // Starting at -1 lets -1 after the loop mean no byte arrived; after one
                    // 100-byte read it is 99, so it is a marker, not a byte count.
                    int offset = -1;  // -1 表示尚未读取到数据
                    byte[] buffer = new byte[8192];
                    int n;
                    // 读到流结束，或预加载被 getProxyUrl 取消为止
                    while ((n = input.read(buffer)) != -1) {
                        offset += n;
                        // Checked after each chunk, so a preload cancelled by getProxyUrl stops
                        // within one more 8192-byte read.
                        Boolean loading = pendingLoads.get(hash);
                        if (loading != null && !loading) {
                            break;
                        }
                    }
                    File file = cache.getCacheFile(url);
                    // Nothing was received, so the empty cache file is deleted.
                    if (offset == -1) {  // 若从未读取到数据，删除空文件
                        if (file.exists()) file.delete();
                    } else {
                        // 确保缓存文件存在后再校验
                        if (cache.isCached(url) && file.exists()) {
                            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, "") + file.getAbsolutePath());
                            verifyAndCommit(file, url, unlink);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Exceptions above end the task without any callback; the connection is still
                    // closed here.
                    if (client != null) client.disconnect();
                }
            }
        });
    }
    /**
     * Cancels any running preload of this URL, registers a listener that commits the file once the
     * proxy finishes it, and returns the local proxy address.
     */
    public String getProxyUrl(String url, boolean unlink) {
        pendingLoads.put(HashUtils.hashString(url), false);
        cache.registerListener(new CacheReadyListener(unlink), url);
        return cache.getProxyUrl(url);
    }
    public class CacheReadyListener implements CacheListener {
        private boolean cleanUp;
        public CacheReadyListener(boolean unlink) {
            this.cleanUp = unlink;
        }
        @Override
        public void onCacheAvailable(File file, String url, int size) {
            // Callbacks for files that still carry a temp suffix are only logged; commit waits for
            // the final file.
            if (isTempFile(file)) {
                Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, "") + size + XorCipher.decrypt(new byte[]{}, ""));
                return;
            }
            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, "") + file.getAbsolutePath());
            verifyAndCommit(file, url, cleanUp);
            // Unregistering after the first finished file means each listener commits at most
            // once.
            cache.unregisterFromAll(this);
        }
        @Override
        public void onError(Throwable error) {
            // On error the listener is dropped without committing anything.
            cache.unregisterFromAll(this);
        }
    }
    private boolean isTempFile(File file) {
        return file.getName().endsWith(LONG_TEMP_SUFFIX) || file.getName().endsWith(SHORT_TEMP_SUFFIX);
    }
    /**
     * On a worker thread, copies the file into a separate directory under a suffixed name; if the
     * copy succeeds the store is asked for the URL and whether it now counts as cached is logged.
     * Independently of the copy result, when unlink is true and the store still has a path for the
     * URL, that store entry is removed. Any Throwable ends the task silently.
     */
    private void verifyAndCommit(File file, String url, boolean unlink) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override public void run() {
                try {
                    if (FileIoUtils.copyFile(file.getAbsolutePath(),
                            StoragePaths.getDir(AppContextHelper.getContext(), XorCipher.decrypt(new byte[]{}, "")),
                            file.getName() + XorCipher.decrypt(new byte[]{}, ""))) {
                        store.getCacheFile(url);
                        if (store.isCached(url, true)) {
                            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""));
                        } else {
                            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""));
                        }
                    }
                    if (unlink && !TextUtils.isEmpty(store.getCachePath(url, false))) {
                        store.removeCache(url);
                    }
                } catch (Throwable e) {
                }
            }
        });
    }
    // 日志 TAG 访问方法
    public static String getTag() {
        return TAG;
    }
    // cache 访问方法
    public static HttpProxyServer cacheOf(AdResourceCache instance) {
        return instance.cache;
    }
    // pendingLoads 访问方法
    public static Map pendingLoadsOf(AdResourceCache instance) {
        return instance.pendingLoads;
    }
    // store 访问方法
    public static CacheDownloadManager storeOf(AdResourceCache instance) {
        return instance.store;
    }
    // verifyAndCommit 访问方法
    public static void verifyAndCommitOf(AdResourceCache instance, File file, String url, boolean cleanUp) {
        instance.verifyAndCommit(file, url, cleanUp);
    }
    // isTempFile 访问方法
    public static boolean isTempFileOf(AdResourceCache instance, File file) {
        return instance.isTempFile(file);
    }
    // 单例持有类
    public static class SingletonHolder {
        /**
         * Holder idiom: INSTANCE is created on the first getInstance call, and class
         * initialization makes that creation happen once across threads.
         */
        private static final AdResourceCache INSTANCE = new AdResourceCache();
        private SingletonHolder() { }
        public static AdResourceCache getInstance() {
            return INSTANCE;
        }
    }
}
