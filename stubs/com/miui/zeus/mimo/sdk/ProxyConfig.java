// Stand-in for the ad SDK's video-cache proxy settings, which is not in the tree: where and how cache files are kept.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class ProxyConfig {
    public final File cacheDir;
    public final NameGenerator nameGenerator;
    public final CacheStrategy cacheStrategy;
    public final ProxyCache2 sourceFactory;
    public final HeadersInjector cachePolicy;

    public ProxyConfig(File cacheDir, NameGenerator nameGenerator, CacheStrategy cacheStrategy,
                       ProxyCache2 sourceFactory, HeadersInjector cachePolicy) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.cacheStrategy = cacheStrategy;
        this.sourceFactory = sourceFactory;
        this.cachePolicy = cachePolicy;
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, nameGenerator.getFileName(url));
    }
}
