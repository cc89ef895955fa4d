/*
 * Runs a local HTTP proxy that serves remote media through a per-URL cache. The constructor binds
 * a ServerSocket, records its port and starts a listener thread that hands each accepted socket to
 * an 8-thread pool. processSocket decodes the target URL from the request token and answers health
 * pings directly. Every other request goes to the ProxyCacheClient for that URL, kept in the
 * clients map. resolveUrl picks what callers should load: a file URI when the media is already
 * cached, a proxy URL when the pinger gets an answer, or the original URL otherwise. The lock
 * keeps client creation and listener changes consistent.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.net.Uri;

import mimo_1011.xor.XorCipher;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyServer {
    /**
     * The same host is used for binding and for building proxy URLs, so the generated URLs always
     * point at the bound socket.
     */
    private static final String host = XorCipher.decrypt(new byte[]{}, "");
    private final ExecutorService executor;

    /**
     * Guards the check-then-put in the client lookups. The ConcurrentHashMap alone would not stop
     * two threads from creating two clients for the same URL.
     */
    private final Object lock;

    private final ServerSocket serverSocket;

    private final Thread listenerThread;

    private final Map<String, ProxyCacheClient> clients;

    private final ProxyConfig config;

    private final ProxyChecker pinger;
    private final int port;

    /**
     * Uses the Builder defaults: a 512 MiB size limit, the default cache directory and name
     * generator, and no extra headers.
     */
    public HttpProxyServer(Context context) {
        this(new Builder(context).createConfig());
    }

    /**
     * Only reaches a client that already exists; an unknown URL is ignored. The client cancels its
     * worker the next time a request runs.
     */
    public void markUrlCompleted(String url) {
        ProxyCacheClient client = clients.get(url);
        if(client != null) {
            client.markCompleted(url);
        }
    }

    /**
     * Both isCached and resolveUrl depend on this mapping from URL to file inside config.cacheDir.
     */
    public File getCacheFile(String url) {
        return new File(this.config.cacheDir, this.config.nameGenerator.getFileName(url));
    }

    /**
     * Synchronized on lock, so concurrent requests for one URL share a single client. The monitor
     * is reentrant, so methods already holding lock can call this.
     */
    public ProxyCacheClient getOrCreateClient(String url) {
        synchronized (this.lock) {
            ProxyCacheClient client = this.clients.get(url);
            if (client == null) {
                client = new ProxyCacheClient(url, config);
                clients.put(url, client);
            }
            return client;
        }
    }

    public String getProxyUrl(String url) {
        return resolveUrl(url, true);
    }

    /**
     * Returns true as soon as the mapped file exists; a null url fails the precondition before any
     * file check.
     */
    public boolean isCached(String url) {
        Preconditions.checkNotNullWithMessage(url, XorCipher.decrypt(new byte[]{}, ""));
        return getCacheFile(url).exists();
    }

    /**
     * accept blocks, so interrupting the thread alone does not end this loop. shutdown also closes
     * serverSocket, which makes accept throw, and that exception exits the loop through the catch.
     */
    private void acceptConnections() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                Socket socket = serverSocket.accept();
                executor.submit(new SocketTask(socket));
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The order matters. Binding yields the port, the port is saved, and the listener is started
     * and awaited. The pinger is built last because it needs a live listener. On an IO error or an
     * interrupt, the executor is shut down and an IllegalStateException wrapping the cause is
     * thrown.
     */
    private HttpProxyServer(ProxyConfig config) {
        this.lock = new Object();
        this.executor = Executors.newFixedThreadPool(8);
        this.clients = new ConcurrentHashMap<>();
        this.config = Preconditions.checkNotNull(config);
        try {
            InetAddress hostAddress = InetAddress.getByName(host);
            // Port 0 lets the system choose a free port, and the backlog allows 8 pending
            // connections.
            this.serverSocket = new ServerSocket(0, 8, hostAddress);
            this.port = this.serverSocket.getLocalPort();
            ProxyPreferences.saveProxyPort(XorCipher.decrypt(new byte[]{}, ""), this.port);
            CountDownLatch latch = new CountDownLatch(1);
            this.listenerThread = new Thread(new StartupRunnable(latch));
            listenerThread.start();
            // StartupRunnable counts the latch down just before entering the accept loop, so the
            // constructor returns only once the listener thread is running.
            latch.await();
            this.pinger = new ProxyChecker(XorCipher.decrypt(new byte[]{}, ""), port);
        } catch (IOException | InterruptedException e) {
            executor.shutdown();
            throw new IllegalStateException(XorCipher.decrypt(new byte[]{}, ""), e);
        }
    }

    /**
     * Formats host, port and the URL-encoded target into one string. Encoding keeps the target URL
     * as a single token that processSocket can decode back.
     */
    private String buildProxyUrl(String url) {
        Object[] formatArgs = new Object[3];
        formatArgs[0] = host;
        formatArgs[1] = this.port;
        String format = XorCipher.decrypt(new byte[]{}, "");
        formatArgs[2] = MiscUtils.urlEncode(url);
        return String.format(Locale.US, format, formatArgs);
    }

    private void closeSocket(Socket socket) {
        try {
            if (!socket.isClosed()) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
    }

    private void releaseSocket(Socket socket) {
        closeSocket(socket);
    }

    /**
     * Delegates to pollWithRetry(3, 70). When the proxy does not answer, resolveUrl falls back to
     * the direct URL.
     */
    public boolean isProxyAlive() {
        if (this.pinger == null) {
            return false;
        }
        return this.pinger.pollWithRetry(3, 70);
    }

    /**
     * Resets every client first, which stops workers and drops listeners, then closes the source
     * info store. Interrupting the listener and closing the socket together end the accept loop.
     */
    public void shutdown() {
        releaseAllClients();
        this.config.sourceInfoStore.close();
        this.listenerThread.interrupt();
        try {
            if (!serverSocket.isClosed()) {
                serverSocket.close();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sums in-flight requests across all clients under lock. For example, clients holding 1 and 2
     * open requests give 3.
     */
    private int countConnections() {
        int refCount = 0;
        synchronized (this.lock) {
            for (ProxyCacheClient client : clients.values()) {
                refCount += client.getRefCount();
            }
        }
        return refCount;
    }

    /**
     * The finally block closes the socket on every path: after a ping reply, after a proxied
     * response and after any exception.
     */
    private void processSocket(Socket socket) {
        try {
            StreamParser parser = StreamParser.fromStream(socket.getInputStream());
            // 解码得到真正的远端 URL
            String remoteUrl = MiscUtils.urlDecode(parser.token);

            // 判断是否是探活请求
            if (pinger.isPingRequest(remoteUrl)) {
                // A ping is answered without creating a client for its URL.
                pinger.writeResponse(socket);
                return;
            }

            ProxyCacheClient client = getOrCreateClient(remoteUrl);
            client.processRequest(parser, socket);
        } catch (Exception e) {
            // 连接处理中的异常直接忽略
        } finally {
            releaseSocket(socket);
        }
    }

    /**
     * Each client is reset before the map is cleared, so later requests build fresh clients and
     * workers.
     */
    private void releaseAllClients() {
        synchronized (this.lock) {
            for (ProxyCacheClient client : this.clients.values()) {
                client.reset();
            }
            this.clients.clear();
        }
    }

    /**
     * Creates the client if it is absent, so a listener can be attached before any request for
     * that URL arrives.
     */
    public void registerListener(CacheListener listener, String url) {
        Preconditions.requireAllNonNull(new Object[]{listener, url});
        synchronized (this.lock) {
            getOrCreateClient(url).addListener(listener);
        }
    }

    /**
     * Passes the file to cacheStrategy.notifyFile and swallows any exception, so resolveUrl still
     * returns the file URI.
     */
    private void deleteFile(File file) {
        try {
            this.config.cacheStrategy.notifyFile(file);
        } catch (Exception ignored) {
        }
    }

    /**
     * For example, with useCache true and the file present, the cache strategy is notified and a
     * file URI is returned. With the file absent, the result is the proxy URL when the pinger
     * succeeds and the original url otherwise.
     */
    public String resolveUrl(String url, boolean useCache) {
        if (useCache && isCached(url)) {
            File file = getCacheFile(url);
            deleteFile(file);
            return Uri.fromFile(file).toString();
        }
        return this.isProxyAlive() ? buildProxyUrl(url) : url;
    }

    public void unregisterListener(CacheListener listener, String url) {
        Preconditions.requireAllNonNull(new Object[]{listener, url});
        synchronized (this.lock) {
            getOrCreateClient(url).removeListener(listener);
        }
    }

    /**
     * The source name takes effect only when no client exists yet; an existing client for url
     * keeps its earlier setting.
     */
    public void registerListenerWithSource(CacheListener listener, String url, String name) {
        Preconditions.requireAllNonNull(new Object[]{listener, url});
        synchronized (this.lock) {
            ProxyCacheClient client = getOrCreateClientWithSource(url, name);
            client.addListener(listener);
        }

    }

    /**
     * Removes the listener from every client but keeps the clients themselves.
     */
    public void unregisterFromAll(CacheListener listener) {
        Preconditions.checkNotNull(listener);
        synchronized (this.lock) {
            for (ProxyCacheClient client : this.clients.values()) {
                client.removeListener(listener);
            }
        }
    }

    /**
     * Same as getOrCreateClient, except a new client gets source as its urlOverride, so its worker
     * stores into that path instead of the mapped cache file.
     */
    private ProxyCacheClient getOrCreateClientWithSource(String url, String source) {
        synchronized (this.lock) {
            ProxyCacheClient client = this.clients.get(url);
            if (client == null) {
                client = new ProxyCacheClient(url, config, source);
                clients.put(url, client);
            }
            return client;
        }
    }

    /**
     * Builder for {@link HttpProxyServer}.
     * 负责拼装运行时的 ProxyConfig。
     */
    public static final class Builder {
        /**
         * 512 * 1024 * 1024 = 536,870,912 bytes, which still fits in an int before widening to
         * long.
         */
        private static final long DEFAULT_MAX_SIZE = 512 * 1024 * 1024;

        private File cacheDir;
        private CacheStrategy cacheStrategy;
        private SourceInfoStore sourceInfoStore;
        private HeadersInjector headersInjector;
        private NameGenerator nameGenerator;

        public Builder(Context context) {
            this.sourceInfoStore = SourceInfoStoreFactory.create(context);
            this.cacheDir = CacheDirProvider.getCacheDir(context);
            this.cacheStrategy = new MaxSizeCacheLimit(DEFAULT_MAX_SIZE);
            this.nameGenerator = new FileNameResolver();
            this.headersInjector = new EmptyHeadersInjector();
        }

        /**
         * Captures the builder's current fields. Setters called after build do not affect a server
         * already built.
         */
        private ProxyConfig createConfig() {
            return new ProxyConfig(cacheDir, nameGenerator, cacheStrategy, sourceInfoStore, headersInjector);
        }

        public HttpProxyServer build() {
            return new HttpProxyServer(createConfig());
        }

        public Builder setCacheDir(File file) {
            cacheDir = Preconditions.checkNotNull(file);
            return this;
        }

        public Builder setCacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = Preconditions.checkNotNull(cacheStrategy);
            return this;
        }

        public Builder setNameGenerator(NameGenerator nameGenerator) {
            this.nameGenerator = Preconditions.checkNotNull(nameGenerator);
            return this;
        }

        public Builder setHeadersInjector(HeadersInjector headersInjector) {
            this.headersInjector = Preconditions.checkNotNull(headersInjector);
            return this;
        }

        /**
         * Replaces any earlier strategy. Between setCacheCountLimit, setCacheSizeLimit and
         * setCacheStrategy, the last call wins.
         */
        public Builder setCacheCountLimit(int maxCount) {
            this.cacheStrategy = new MaxCountPolicy(maxCount);
            return this;
        }

        public Builder setCacheSizeLimit(long size) {
            this.cacheStrategy = new MaxSizeCacheLimit(size);
            return this;
        }
    }

    /**
     * Wraps one accepted socket so that processSocket runs on a pool thread, not on the listener
     * thread.
     */
    public final class SocketTask implements Runnable {
        private final Socket socket;

        public SocketTask(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            processSocket(this.socket);
        }
    }

    public final class StartupRunnable implements Runnable {
        private final CountDownLatch latch;

        public StartupRunnable(CountDownLatch countDownLatch) {
            this.latch = countDownLatch;
        }

        @Override
        public void run() {
            // The latch is released before accept is first called. The socket is already bound, so
            // connections that arrive in between wait in the backlog.
            latch.countDown();
            HttpProxyServer.this.acceptConnections();
        }
    }

}
