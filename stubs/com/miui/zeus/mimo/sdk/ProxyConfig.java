// Stand-in for the ad SDK's video-cache proxy settings, which is not in the tree: where and how cache files are kept.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class ProxyConfig {
    public final File cacheDir;
    public final NameGenerator nameGenerator;
    public final CacheStrategy cacheStrategy;
    public final SourceInfoStore sourceInfoStore;
    public final HeadersInjector headersInjector;

    public ProxyConfig(File cacheDir, NameGenerator nameGenerator, CacheStrategy cacheStrategy,
                       SourceInfoStore sourceInfoStore, HeadersInjector headersInjector) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.cacheStrategy = cacheStrategy;
        this.sourceInfoStore = sourceInfoStore;
        this.headersInjector = headersInjector;
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, nameGenerator.getFileName(url));
    }
}
