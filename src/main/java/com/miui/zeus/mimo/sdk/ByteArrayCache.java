/*
 * Holds cached content entirely in memory as one byte array. Each append builds a larger array,
 * copies in the old and new bytes, and then swaps it in. A read wraps the part of the array from
 * the offset onward in a ByteArrayInputStream. close does nothing, and stop only sets the volatile
 * flag that isStopped returns.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import mimo_1011.xor.XorCipher;

public class ByteArrayCache implements ProxyCacheStorage {

    private volatile byte[] data;
    private volatile boolean stopped;

    public ByteArrayCache() {
        this(new byte[0]);
    }

    public ByteArrayCache(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void append(byte[] data, int length) throws ProxyCacheException {
        Preconditions.checkNotNull(this.data);
        Preconditions.checkArgument(length >= 0 && length <= data.length);

        // Example: with 10 bytes held, appending 4 makes a 14-byte array, with the old bytes at
        // 0..9 and the new ones at 10..13.
        byte[] newData = Arrays.copyOf(this.data, this.data.length + length);
        System.arraycopy(data, 0, newData, this.data.length, length);
        this.data = newData;
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        // An offset at or past the end signals end of data with -1; with 14 bytes held, offset 14
        // returns -1.
        if (offset >= data.length) {
            return -1;
        }
        if (offset > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(XorCipher.decrypt(new byte[]{}, "") + offset);
        }

        ByteArrayInputStream inputStream = new ByteArrayInputStream(this.data, (int) offset, this.data.length - (int) offset);
        // Copies at most length bytes into the start of buffer and returns fewer when fewer remain
        // after offset.
        return inputStream.read(buffer, 0, length);
    }

    @Override
    public long length() throws ProxyCacheException {
        return data.length;
    }

    @Override
    public void close() throws ProxyCacheException {
    }

    @Override
    public void stop() {
        stopped = true;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }
}
