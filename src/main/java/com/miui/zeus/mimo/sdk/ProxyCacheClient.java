/*
 * One instance serves one URL. It counts in-flight requests, creates a ProxyResponseWriter on the
 * first request and stops it when the last concurrent request finishes. Listeners live in a
 * copy-on-write list and are reached through a single ListenerDispatcher. A non-null urlOverride
 * makes the worker store into that path instead of the cache file, and exempts that file from
 * deletion in reset.
 */
package com.miui.zeus.mimo.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * ProxyCacheClient
 * <p>
 * 作为调用方入口 {@link HttpProxyServer} 与具体执行层 {@link ProxyResponseWriter} 之间的适配层：
 * - 根据 url 构建 / 复用 worker
 * - 负责 listener 管理与主线程派发
 * - 管理 worker 的生命周期
 */
public final class ProxyCacheClient {

    private final String url;
    private final ProxyConfig config;
    /**
     * Volatile because processRequest reads it after ensureWorker returns, outside the
     * synchronized methods that assign it.
     */
    private volatile ProxyResponseWriter worker;

    private final AtomicInteger refCount = new AtomicInteger(0);

    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();
    private final CacheListener clientListener;
    private ProxyCacheFile storage;
    /**
     * Once markCompleted sets it, it stays true. Every later ensureWorker cancels the worker, and
     * reset may delete the cache file.
     */
    private boolean completed = false;
    private String urlOverride = null;

    public ProxyCacheClient(String url, ProxyConfig config) {
        this.url = Preconditions.checkNotNull(url);
        this.config = Preconditions.checkNotNull(config);
        this.clientListener = new ListenerDispatcher(url, listeners);
    }

    public ProxyCacheClient(String url, ProxyConfig config, String urlOverride) {
        this(url, config);
        this.urlOverride = urlOverride;
    }

    /**
     * Keeps storageFile in the storage field so reset can later find and delete the cache file.
     */
    private ProxyResponseWriter createWorker() throws ProxyCacheException {
        HttpUrlSource source = new HttpUrlSource(url, config.sourceInfoStore, config.headersInjector);

        ProxyCacheFile storageFile = new ProxyCacheFile(config.getCacheFile(url), config.cacheStrategy);
        this.storage = storageFile;

        ProxyResponseWriter newWorker = new ProxyResponseWriter(source, storageFile);
        newWorker.setListener(clientListener);

        return newWorker;
    }

    /**
     * Synchronized alongside releaseRef, so creating and stopping the worker cannot interleave.
     * createWorkerForUrl assigns worker itself, while createWorker returns it.
     */
    private synchronized void ensureWorker() throws ProxyCacheException {
        // 确保 worker 存在
        if (worker == null) {
            if (this.urlOverride == null) {
                worker = createWorker();
            } else {
                createWorkerForUrl(urlOverride);
            }
        }
        if (this.completed) {
            worker.cancel();
        }
    }

    /**
     * The url argument is not used; completion applies to this client's own URL.
     */
    public void markCompleted(String url) {
        this.completed = true;
    }

    /**
     * 当前 client 上持有的连接数（refCount）
     */
    public int getRefCount() {
        return refCount.get();
    }

    /**
     * 完整生命周期销毁客户端：
     * - 清空所有 listener
     * - 停止并释放 worker
     * - refCount 置零
     */
    public void reset() {
        // The listener is detached before stop, so no callback fires after reset. The file is
        // deleted only for a completed client without urlOverride.
        listeners.clear();
        if (worker != null) {
            worker.setListener(null);
            worker.stop();
            worker = null;
        }
        refCount.set(0);
        if (storage != null && storage.file != null && completed && this.urlOverride == null) {
            storage.file.delete();
        }

    }

    /**
     * For example, two concurrent requests raise the count to 2. The first to finish leaves 1 and
     * the worker keeps running. The second leaves 0, so the worker is stopped and cleared, and the
     * next request builds a new one.
     */
    private synchronized void releaseRef() {
        int newCount = refCount.decrementAndGet();
        if (newCount <= 0 && worker != null) {
            worker.stop();
            worker = null;
        }
    }

    /**
     * The source still fetches this client's url; only the storage target changes to urlOverride,
     * built without the cache strategy.
     */
    private void createWorkerForUrl(String urlOverride) throws ProxyCacheException {
        HttpUrlSource source = new HttpUrlSource(url, config.sourceInfoStore, config.headersInjector);
        ProxyCacheFile storageFile = new ProxyCacheFile(urlOverride);
        this.storage = storageFile;
        ProxyResponseWriter newWorker = new ProxyResponseWriter(source, storageFile);
        newWorker.setListener(clientListener);
        this.worker = newWorker;
    }

    /**
     * 处理一条具体的代理请求：
     * - refCount++（先于创建 worker，免得他人在此间停掉它）
     * - 保证 worker 存在
     * - 执行 worker.respond
     * - finally 中 refCount--，当为 0 时停止 worker
     */
    public void processRequest(StreamParser parser, Socket socket) {
        try {
            // The increment comes before ensureWorker, and the finally always calls releaseRef, so
            // every increment is paired with one decrement even on failure.
            refCount.incrementAndGet();
            ensureWorker();
            worker.respond(parser, socket);
        } catch (ProxyCacheException e) {
            e.printStackTrace();
            // A ProxyCacheException reaches listeners through onError; any other exception is only
            // printed.
            clientListener.onError(e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRef();
        }
    }

    public void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    public void addListener(CacheListener listener) {
        listeners.add(listener);
    }


    /**
     * 负责把 cache 进度回调转换到主线程再派发给真实 listener。
     */
    public static final class ListenerDispatcher extends Handler implements CacheListener {
        private final String url;
        private final List<CacheListener> listeners;

        /**
         * Bound to the main looper, so handleMessage and therefore onCacheAvailable callbacks run
         * on the main thread.
         */
        public ListenerDispatcher(String url, List<CacheListener> listeners) {
            super(Looper.getMainLooper());
            this.url = url;
            this.listeners = listeners;
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            Message message = obtainMessage();
            message.arg1 = percentsAvailable;
            message.obj = cacheFile;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message msg) {
            // Iterating the copy-on-write list lets listeners be added or removed during dispatch
            // without a ConcurrentModificationException.
            for (CacheListener listener : listeners) {
                listener.onCacheAvailable((File) msg.obj, url, msg.arg1);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Not posted through the handler, so errors reach listeners on the thread that
            // reported them.
            for (CacheListener listener : listeners) {
                listener.onError(e);
            }
        }
    }


}
