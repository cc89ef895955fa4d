/*
 * Checks whether a local proxy at the given host and port is answering by sending a ping request
 * and comparing the reply bytes with the expected response. pollWithRetry runs each check on a
 * private single-thread executor with a timeout that doubles after every failed try. isPingRequest
 * and writeResponse give the serving side the matching request check and reply.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import mimo_1011.xor.XorCipher;

public class ProxyChecker {
    private static final String PING_REQUEST = XorCipher.decrypt(new byte[]{}, "");
    private static final String PING_RESPONSE = XorCipher.decrypt(new byte[]{}, "");
    private final String url;
    private final int port;
    /**
     * One thread is shared by all checks, so a check that has timed out but is still running
     * delays the next one.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ProxyChecker(String url, int port) {
        this.url = Preconditions.checkNotNull(url);
        this.port = port;
    }

    private String buildUrl() {
        // Formats the URL from the host, port and ping request, using Locale.US so the port digits
        // do not depend on the device locale.
        return String.format(Locale.US, XorCipher.decrypt(new byte[]{}, ""), this.url, this.port, PING_REQUEST);
    }

    /**
     * Reads exactly as many bytes as the expected response holds and compares them; any exception
     * during open or read gives false, and the source is closed either way.
     */
    private boolean checkReachable() throws ProxyCacheException {
        String address = this.buildUrl();
        HttpUrlSource source = new HttpUrlSource(address);

        boolean reachable;
        try {
            byte[] expected = PING_RESPONSE.getBytes();
            source.open(0L);
            byte[] response = new byte[expected.length];
            source.read(response);
            reachable = Arrays.equals(expected, response);
        } catch (Exception ignored) {
            reachable = false;
        } finally {
            source.close();
        }

        return reachable;
    }

    private List<Proxy> selectProxies() {
        try {
            return ProxySelector.getDefault().select(new URI(this.buildUrl()));
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isPingRequest(String request) {
        return PING_REQUEST.equals(request);
    }

    /**
     * Needs at least one try and a positive timeout. With 3 tries and 70 ms, the waits are 70, 140
     * and 280 ms, and a timeout or exception counts as a failed try.
     */
    public boolean pollWithRetry(int triesCount, int timeoutMillis) {
        Preconditions.checkArgument(triesCount >= 1);
        Preconditions.checkArgument(timeoutMillis > 0);
        int timeout = timeoutMillis;

        for (int i = 0; i < triesCount; ++i) {
            try {
                Future<Boolean> future = this.executor.submit(new PingCallable());
                if (future.get(timeout, TimeUnit.MILLISECONDS)) {
                    return true;
                }
            } catch (Exception ignored) {
            }
            // each retry waits twice as long as the previous one
            timeout *= 2;
        }

        return false;
    }

    /**
     * Writes a decrypted header first and then the ping response bytes.
     */
    public void writeResponse(Socket socket) throws IOException {
        OutputStream output = socket.getOutputStream();
        output.write(XorCipher.decrypt(new byte[]{}, "").getBytes());
        output.write(PING_RESPONSE.getBytes());
    }

    public class PingCallable implements Callable<Boolean> {
        private PingCallable() {
        }

        @Override
        public Boolean call() throws Exception {
            return checkReachable();
        }
    }
}
