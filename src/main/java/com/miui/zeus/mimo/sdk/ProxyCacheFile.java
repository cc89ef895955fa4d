/*
 * File-backed storage for the caching proxy: data is appended to a file whose name carries a temp
 * suffix, and complete renames it to the final name, after which append refuses writes. Whether
 * storage is complete is decided only by the file name, so isCompleted, append and complete all
 * hinge on the two temp suffixes. All access goes through one RandomAccessFile under the object's
 * lock, and close and complete pass the current file to the CacheStrategy.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import mimo_1011.xor.XorCipher;

public class ProxyCacheFile implements ProxyCacheStorage {
    public File file;
    private final CacheStrategy cacheStrategy;
    private RandomAccessFile accessFile;
    private static final String LONG_TEMP_SUFFIX = XorCipher.decrypt(new byte[] {}, "");
    private static final String SHORT_TEMP_SUFFIX = XorCipher.decrypt(new byte[] {}, "");
    public ProxyCacheFile(File file) throws ProxyCacheException {
        this(file, new DefaultCacheStrategy());
    }
    public ProxyCacheFile(File file, CacheStrategy cacheStrategy) throws ProxyCacheException {
        try {
            // A null strategy fails here; this NullPointerException is not an IOException, so it
            // escapes unwrapped.
            if (cacheStrategy == null) throw new NullPointerException();
            this.cacheStrategy = cacheStrategy;
            FileUtils.ensureDirectory(file.getParentFile());
            // An existing file is taken as finished and opened in place; otherwise writing goes to
            // a sibling whose name has the temp suffix appended.
            boolean completed = file.exists();
            this.file = completed ? file : new File(file.getParentFile(), file.getName() + XorCipher.decrypt(new byte[] {}, ""));
            accessFile = new RandomAccessFile(this.file, completed ? XorCipher.decrypt(new byte[] {}, "") : XorCipher.decrypt(new byte[] {}, ""));
        } catch (IOException e) {
            throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + file + XorCipher.decrypt(new byte[] {}, ""), e);
        }
    }
    public ProxyCacheFile(String path) throws ProxyCacheException {
        try {
            this.cacheStrategy = new DefaultCacheStrategy();
            File file = new File(path);
            // A missing path ending in the suffix falls back to the path minus its last 6
            // characters, the completed name; a 16-character temp path maps to its first 10
            // characters.
            this.file = file.exists() ? file : path.endsWith(XorCipher.decrypt(new byte[] {}, "")) ? new File(path.substring(0, path.length() - 6)) : file;
            accessFile = new RandomAccessFile(this.file, XorCipher.decrypt(new byte[] {}, ""));
        } catch (Exception e) {
            throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + this.file + XorCipher.decrypt(new byte[] {}, ""), e);
        }
    }
    public File getFile() {
        return this.file;
    }
    @Override
    public synchronized long length() throws ProxyCacheException {
        try {
            // Errors yield 0 instead of an exception, so append would then seek to offset 0.
            return accessFile.length();
        } catch (Exception e) {
            return 0;
        }
    }
    @Override
    public synchronized void append(byte[] data, int len) throws ProxyCacheException {
        try {
            // This exception is itself caught below and rethrown wrapped with the length details.
            if (isCompleted()) {
                throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + file + XorCipher.decrypt(new byte[] {}, ""));
            }
            // Seeking to the end each time keeps appends contiguous even after read has moved the
            // file pointer.
            accessFile.seek(length());
            accessFile.write(data, 0, len);
        } catch (Exception e) {
            throw new ProxyCacheException(String.format(XorCipher.decrypt(new byte[] {}, ""), new Object[] { Integer.valueOf(len), this.accessFile, Integer.valueOf(data.length) }), e);
        } 
    }
    @Override
    public synchronized void close() throws ProxyCacheException {
        try {
            accessFile.close();
            // The strategy is notified only if close succeeded, since a close failure jumps to the
            // catch.
            cacheStrategy.notifyFile(file);
        } catch (Exception e) {
            throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + file, e);
        } 
    }
    @Override
    public synchronized boolean isCompleted() {
        return !isTempFile(file);
    }
    @Override
    public synchronized void complete() throws ProxyCacheException {
        if (isCompleted()) return;
        close();
        // Strips 6 characters when the name ends with the short suffix and 9 otherwise; a
        // 20-character temp name becomes 14 or 11 characters.
        String name = file.getName().endsWith(SHORT_TEMP_SUFFIX) ? file.getName().substring(0, file.getName().length() - 6) : file.getName().substring(0, file.getName().length() - 9);
        File completedFile = new File(file.getParentFile(), name);
        // If the rename fails, accessFile is already closed and file still names the temp file.
        if (!file.renameTo(completedFile))
            throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + file + XorCipher.decrypt(new byte[] {}, "") + completedFile + XorCipher.decrypt(new byte[] {}, ""));
        this.file = completedFile;
        try {
            // Reopens the renamed file so reads keep working after completion.
            this.accessFile = new RandomAccessFile(this.file, XorCipher.decrypt(new byte[] {}, ""));
            this.cacheStrategy.notifyFile(this.file);
        } catch (Exception e) {
            throw new ProxyCacheException(XorCipher.decrypt(new byte[] {}, "") + this.file + XorCipher.decrypt(new byte[] {}, ""), e);
        } 
    }
    private boolean isTempFile(File file) {
        return (file.getName().endsWith(LONG_TEMP_SUFFIX) || file.getName().endsWith(SHORT_TEMP_SUFFIX));
    }
    @Override
    public synchronized int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        try {
            // Each call seeks to its absolute offset, and the lock keeps seek and read together,
            // so readers at different positions don't disturb each other; at end of file
            // RandomAccessFile returns -1.
            accessFile.seek(offset);
            return accessFile.read(buffer, 0, length);
        } catch (Exception e) {
            throw new ProxyCacheException(String.format(XorCipher.decrypt(new byte[] {}, ""), new Object[] { Integer.valueOf(length), Long.valueOf(offset), Long.valueOf(length()), Integer.valueOf(buffer.length) }), e);
        } 
    }
}
