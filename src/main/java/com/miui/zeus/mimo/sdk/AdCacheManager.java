/*
 * Keeps one process-wide CacheDownloadManager built from a disk cache capped at
 * CacheConstants.MAX_CACHE_SIZE and a FileDownloader; init must run with a Context before
 * getInstance, which otherwise returns null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.xor.XorCipher;

public class AdCacheManager extends CacheDownloadManager {
  private static volatile AdCacheManager INSTANCE;
  
  private AdCacheManager(Cache cache, BaseDownloader downloader) {
    super(cache, downloader);
  }
  
  public static void init(Context context) {
    // Double-checked locking on the volatile field, so concurrent init calls build only one
    // instance and later calls change nothing.
    if (INSTANCE == null)
      synchronized (AdCacheManager.class) {
        if (INSTANCE == null) {
          DiskCache diskCache = DiskCache.open(StoragePaths.getDir(context, XorCipher.decrypt(new byte[] {}, "")), CacheConstants.MAX_CACHE_SIZE);
          FileDownloader downloader = new FileDownloader(context);
          INSTANCE = new AdCacheManager(diskCache, downloader);
        } 
      }  
  }
  
  public static AdCacheManager getInstance() {
    return INSTANCE;
  }
}
