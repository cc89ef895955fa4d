/*
 * Answers one proxied HTTP request for a media URL on a socket. respond writes a status line and
 * headers built from the known length, the MIME type and the requested range. It then either
 * streams through the inherited read method with setBypassCache(false), or bypasses that by
 * copying straight from a new HttpUrlSource opened at the requested offset. The choice depends on
 * cancel and on how far the requested offset lies past the cached length. Both paths close the
 * socket's output stream when done.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

import mimo_1011.xor.XorCipher;

public class ProxyResponseWriter extends ProxyCache {
    /**
     * 2 MiB: a ranged request may start up to this far past the cached length and still take the
     * cache path.
     */
    private static final int PREFETCH_WINDOW = 2097152;
    private CacheListener listener;
    private boolean cancelled = false;
    private final HttpUrlSource urlSource;
    private final ProxyCacheFile cacheFile;

    public ProxyResponseWriter(HttpUrlSource httpUrlSource, ProxyCacheFile proxyCacheFile) {
        super(httpUrlSource, proxyCacheFile);
        this.cacheFile = proxyCacheFile;
        this.urlSource = httpUrlSource;
    }

    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    private String buildResponseHeaders(StreamParser streamParser) throws IOException, ProxyCacheException {
        String mimeType = this.urlSource.getMimeType();
        boolean hasMimeType = !TextUtils.isEmpty(mimeType);
        // A completed cache file supplies the total length; otherwise the source's reported
        // content length is used, which may be negative.
        long totalLength = this.cacheFile.isCompleted() ? this.cacheFile.length() : this.urlSource.getContentLength();
        boolean lengthKnown = totalLength >= 0;
        long offset = streamParser.length;
        boolean hasLength = streamParser.hasLength;
        // For a range starting at 200 of a 1000-byte resource, contentLength is 800 and the range
        // header gets 200, 999 and 1000.
        long contentLength = hasLength ? totalLength - offset : totalLength;
        // The range header is written only when both the total length and a requested offset are
        // known.
        boolean hasRange = lengthKnown && hasLength;
        StringBuilder sb = new StringBuilder();
        // The status line differs between ranged and whole-resource responses.
        sb.append(hasLength ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""));
        // Each optional header is added only when its value exists, and the trailing newline ends
        // the header block.
        sb.append(XorCipher.decrypt(new byte[]{}, "") + (lengthKnown ? format(XorCipher.decrypt(new byte[]{}, ""), Long.valueOf(contentLength)) : "") + (hasRange ? format(XorCipher.decrypt(new byte[]{}, ""), Long.valueOf(offset), Long.valueOf(totalLength - 1), Long.valueOf(totalLength)) : "") + (hasMimeType ? format(XorCipher.decrypt(new byte[]{}, ""), mimeType) : "") + "\n");
        return sb.toString();
    }

    public void cancel() {
        // Only later respond calls see this and take the bypass path; a body already being written
        // keeps going.
        this.cancelled = true;
    }

    private boolean canUseCache(StreamParser streamParser) throws ProxyCacheException {
        boolean lengthKnown = this.urlSource.getContentLength() > 0;
        long cachedLength = this.cacheFile.length();
        long offset = streamParser.length;
        // With a known length, 1,000,000 bytes cached and a request at 3,200,000, the limit is
        // 3,097,152, so the cache path is refused. An unknown length or a non-ranged request
        // always passes.
        return !lengthKnown || !streamParser.hasLength || offset <= cachedLength + PREFETCH_WINDOW;
    }

    @Override
    public void onPercentChanged(int percent) {
        if (this.listener != null) {
            // Reports progress with the cache file and URL to the listener, if one is set.
            this.listener.onCacheAvailable(this.cacheFile.file, this.urlSource.getUrl(), percent);
        }
    }

    public void respond(StreamParser streamParser, Socket socket) throws IOException, ProxyCacheException {
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(socket.getOutputStream());
        // Headers go into the same buffered stream before either body path writes.
        bufferedOutputStream.write(buildResponseHeaders(streamParser).getBytes(XorCipher.decrypt(new byte[]{}, "")));
        long offset = streamParser.length;
        if (!this.cancelled && canUseCache(streamParser)) {
            setBypassCache(false);
            streamFromSource(bufferedOutputStream, offset);
        } else {
            setBypassCache(true);
            transferFromOffset(bufferedOutputStream, offset);
        }
    }

    private void transferFromOffset(OutputStream outputStream, long offset) throws ProxyCacheException {
        // Copies from a new HttpUrlSource built from urlSource, opened at the requested offset and
        // closed in finally.
        HttpUrlSource httpUrlSource = new HttpUrlSource(this.urlSource);
        int position = (int) offset;
        try {
            httpUrlSource.open(position);
            byte[] buffer = new byte[8192];
            while (true) {
                int read = httpUrlSource.read(buffer);
                if (read == -1) {
                    outputStream.flush();
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // IO errors are printed and swallowed, so the caller returns normally even if the copy
            // stopped partway.
            e.printStackTrace();
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            httpUrlSource.close();
        }
    }

    public void setListener(CacheListener cacheListener) {
        this.listener = cacheListener;
    }

    private void streamFromSource(OutputStream outputStream, long offset) throws ProxyCacheException {
        byte[] buffer = new byte[8192];
        try {
            long position = offset;
            while (true) {
                int read = read(buffer, position, buffer.length);
                // stopped is inherited state; once it is set, the loop ends without writing the
                // chunk just read.
                if (read == -1 || this.stopped) {
                    break;
                }
                outputStream.write(buffer, 0, read);
                position += read;
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing this stream also closes the client socket.
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
