/*
 * Reads a remote resource over HttpURLConnection for the video proxy cache. It tracks the
 * resource's url, length and MIME type in a SourceInfo shared through a SourceInfoStore. The
 * constructor reuses stored info for the url, or starts with Integer.MIN_VALUE as an
 * unknown-length marker. open connects at a byte offset, follows redirects, wraps the body in a
 * buffered stream for read and records the length worked out from the response; close disconnects.
 * getContentLength and getMimeType make a separate short request only when their value is still
 * unknown.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mimo_1011.xor.XorCipher;

public class HttpUrlSource implements ProxySource {
    /**
     * Used when openConnection gets no positive timeout, as in open; fetchSourceInfo passes its
     * own 10000 ms.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int MAX_REDIRECTS = 5;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int SOCKET_TIMEOUT_MS = 20000;
    private final SourceInfoStore sourceInfoStore;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private final HeadersInjector headerInjector;
    /**
     * Replaced rather than mutated each time new info is learned; the copy constructor shares the
     * same object.
     */
    private SourceInfo sourceInfo;

    public HttpUrlSource(String url) {
        this(url, SourceInfoStoreFactory.create());
    }

    public HttpUrlSource(String url, SourceInfoStore sourceInfoStore) {
        this(url, sourceInfoStore, new EmptyHeadersInjector());
    }

    public HttpUrlSource(String url, SourceInfoStore sourceInfoStore, HeadersInjector headersInjector) {
        this.sourceInfoStore = Preconditions.checkNotNull(sourceInfoStore);
        this.headerInjector = Preconditions.checkNotNull(headersInjector);
        SourceInfo sourceInfo = sourceInfoStore.get(url);
        if (sourceInfo == null) {
            // Integer.MIN_VALUE means the length is not known yet, which makes getContentLength
            // call fetchSourceInfo.
            sourceInfo = new SourceInfo(url, Integer.MIN_VALUE, MiscUtils.getMimeType(url));
        }
        this.sourceInfo = sourceInfo;
    }

    /**
     * Copies the store, the injector and the current info but not the connection or stream, so the
     * copy must be opened before reading.
     */
    public HttpUrlSource(HttpUrlSource source) {
        this.sourceInfo = source.sourceInfo;
        this.sourceInfoStore = source.sourceInfoStore;
        this.headerInjector = source.headerInjector;
    }

    @Override
    public synchronized long getContentLength() throws ProxyCacheException {
        // Only the sentinel triggers a request; a length of -1 from a missing header is returned
        // as it is.
        if (this.sourceInfo.length == Integer.MIN_VALUE) {
            fetchSourceInfo();
        }
        return this.sourceInfo.length;
    }

    public synchronized String getMimeType() throws ProxyCacheException {
        if (TextUtils.isEmpty(this.sourceInfo.mime)) {
            fetchSourceInfo();
        }
        return this.sourceInfo.mime;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        try {
            this.connection = openConnection(offset, -1, null);
            String contentType = this.connection.getContentType();
            this.inputStream = new BufferedInputStream(this.connection.getInputStream(), 8192);
            // The length comes from computeLength: offset 1000 with a 206 response reporting 4000
            // bytes gives 5000.
            this.sourceInfo = new SourceInfo(this.sourceInfo.url, computeLength(this.connection, offset, this.connection.getResponseCode()), contentType);
            this.sourceInfoStore.put(this.sourceInfo.url, this.sourceInfo);
        } catch (Exception e) {
            // Any failure while connecting or reading the response is wrapped together with the
            // url and the offset.
            throw new ProxyCacheException(XorCipher.decrypt(new byte[0], "") + this.sourceInfo.url + XorCipher.decrypt(new byte[0], "") + offset, e);
        }
    }

    @Override
    public void close() throws ProxyCacheException {
        try {
            if (this.connection != null) {
                this.connection.disconnect();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Each pass opens the current url, applies the injected headers, a range when offset > 0, the
     * timeouts and the method. On a 301, 302 or 303 it takes the next url from a response header,
     * disconnects and repeats. It returns the first non-redirect connection, still connected.
     */
    private HttpURLConnection openConnection(long offset, int timeout, String requestMethod) throws IOException, ProxyCacheException {
        HttpURLConnection httpURLConnection;
        boolean redirected;
        int redirectCount = 0;
        String url = this.sourceInfo.url;
        do {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            applyHeaders(httpURLConnection, url);
            // With offset 0 no range is requested, so the server sends the whole body.
            if (offset > 0) {
                String range = XorCipher.decrypt(new byte[0], "") + offset + XorCipher.decrypt(new byte[0], "");
                httpURLConnection.setRequestProperty(XorCipher.decrypt(new byte[0], ""), range);
            }
            if (timeout > 0) {
                httpURLConnection.setConnectTimeout(timeout);
                httpURLConnection.setReadTimeout(timeout);
            } else {
                httpURLConnection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                httpURLConnection.setReadTimeout(READ_TIMEOUT_MS);
            }
            if (requestMethod != null) {
                httpURLConnection.setRequestMethod(requestMethod);
            }
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_SEE_OTHER) {
                redirected = true;
            } else {
                redirected = false;
            }
            if (redirected) {
                url = httpURLConnection.getHeaderField(XorCipher.decrypt(new byte[0], ""));
                redirectCount++;
                httpURLConnection.disconnect();
            }
            // The check follows the increment, so five redirects are followed and a sixth throws.
            if (redirectCount > MAX_REDIRECTS) {
                throw new ProxyCacheException(XorCipher.decrypt(new byte[0], "") + redirectCount);
            }
        } while (redirected);
        return httpURLConnection;
    }

    @Override
    public int read(byte[] buffer) throws ProxyCacheException {
        // Calling read before open, or after a failed open, finds no stream and fails here.
        if (this.inputStream == null) {
            throw new ProxyCacheException(XorCipher.decrypt(new byte[0], "") + this.sourceInfo.url + XorCipher.decrypt(new byte[0], ""));
        } else {
            try {
                // Returns the number of bytes read, or -1 at end of stream, as InputStream.read
                // does.
                return this.inputStream.read(buffer, 0, buffer.length);
            } catch (Exception e) {
                throw new ProxyCacheException(XorCipher.decrypt(new byte[0], "") + this.sourceInfo.url, e);
            }
        }
    }

    /**
     * A 200 carries the whole body, so its length is the total; a 206 covers only the bytes from
     * offset onward, so the total is offset plus that length; any other code keeps the length
     * known before.
     */
    private long computeLength(HttpURLConnection connection, long offset, int responseCode) throws IOException {
        long cachedLength = this.sourceInfo.length;
        long contentLength = parseContentLength(connection);
        switch (responseCode) {
            case HttpURLConnection.HTTP_OK:
                return contentLength;
            case HttpURLConnection.HTTP_PARTIAL:
                return contentLength + offset;
            default:
                return cachedLength;
        }
    }

    private long parseContentLength(HttpURLConnection connection) {
        String headerField = connection.getHeaderField(XorCipher.decrypt(new byte[0], ""));
        // A missing header gives -1; a non-numeric value throws NumberFormatException.
        return headerField == null ? -1 : Long.parseLong(headerField);
    }

    /**
     * Opens a 10-second connection from offset 0, stores the length and type it reports, then
     * closes the stream and disconnects. An IOException leaves sourceInfo as it was and is not
     * rethrown; other throwables are rethrown after cleanup.
     */
    private void fetchSourceInfo() throws ProxyCacheException {
        InputStream inputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            HttpURLConnection openedConnection = openConnection(0, 10000, null);
            try {
                long contentLength = parseContentLength(openedConnection);
                String contentType = openedConnection.getContentType();
                inputStream = openedConnection.getInputStream();
                this.sourceInfo = new SourceInfo(this.sourceInfo.url, contentLength, contentType);
                this.sourceInfoStore.put(this.sourceInfo.url, this.sourceInfo);
                MiscUtils.closeQuietly(inputStream);
                if (openedConnection != null) {
                    openedConnection.disconnect();
                }
            } catch (IOException e) {
                httpURLConnection = openedConnection;
                MiscUtils.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Throwable th) {
                httpURLConnection = openedConnection;
                MiscUtils.closeQuietly(inputStream);
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                throw th;
            }
        } catch (IOException e) {
            MiscUtils.closeQuietly(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } catch (Throwable th) {
            MiscUtils.closeQuietly(inputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
    }

    private void applyHeaders(HttpURLConnection httpURLConnection, String url) {
        for (Map.Entry<String, String> entry : this.headerInjector.getHeaders(url).entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }

    public String getUrl() {
        return this.sourceInfo.url;
    }
}
