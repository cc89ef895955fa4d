// Stand-in for the ad SDK's video-cache base, which is not in the tree: copies a source into a cache on a background thread and serves reads from the cache once the asked bytes are there.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public abstract class ProxyCache {
    private final ProxySource source;
    private final ProxyCacheStorage cache;
    private final Object lock = new Object();
    private Thread sourceReader;
    private volatile ProxyCacheException readError;
    private volatile boolean bypassCache;
    protected volatile boolean stopped;

    public ProxyCache(ProxySource source, ProxyCacheStorage cache) {
        this.source = source;
        this.cache = cache;
    }

    public abstract void onPercentChanged(int percent);

    public void setBypassCache(boolean bypassCache) {
        this.bypassCache = bypassCache;
    }

    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        while (!cache.isCompleted() && cache.length() < offset + length && !stopped) {
            startReader();
            synchronized (lock) {
                try {
                    lock.wait(1000);
                } catch (InterruptedException e) {
                    throw new ProxyCacheException("Interrupted while waiting for source data", e);
                }
            }
            if (readError != null) {
                throw readError;
            }
        }
        return cache.read(buffer, offset, length);
    }

    public void stop() {
        synchronized (lock) {
            stopped = true;
            lock.notifyAll();
        }
        try {
            source.close();
            cache.close();
        } catch (ProxyCacheException ignored) {
        }
    }

    private synchronized void startReader() {
        if (sourceReader == null && !stopped && !cache.isCompleted()) {
            sourceReader = new Thread(this::readSource);
            sourceReader.start();
        }
    }

    private void readSource() {
        try {
            long offset = cache.length();
            source.open(offset);
            long total = source.getContentLength();
            byte[] buffer = new byte[8192];
            int read;
            int percent = -1;
            while ((read = source.read(buffer)) != -1) {
                synchronized (lock) {
                    if (stopped) {
                        return;
                    }
                    cache.append(buffer, read);
                    lock.notifyAll();
                }
                offset += read;
                if (total > 0 && percent != (int) (offset * 100 / total)) {
                    percent = (int) (offset * 100 / total);
                    onPercentChanged(percent);
                }
            }
            if (total > 0 && offset < total) {
                throw new ProxyCacheException("Source ended at " + offset + " of " + total + " bytes");
            }
            synchronized (lock) {
                if (!stopped) {
                    cache.complete();
                }
            }
        } catch (ProxyCacheException e) {
            readError = e;
        } finally {
            try {
                source.close();
            } catch (ProxyCacheException ignored) {
            }
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }
}
