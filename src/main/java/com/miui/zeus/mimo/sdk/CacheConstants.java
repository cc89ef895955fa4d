/*
 * Shared cache settings: a 500 MiB limit (524288000 bytes), a directory name and a file suffix.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public class CacheConstants {
  public static final long MAX_CACHE_SIZE = 500L * 1024 * 1024;
  public static final String CACHE_DIR = XorCipher.decrypt(new byte[]{}, "");
  public static final String CACHE_SUFFIX = XorCipher.decrypt(new byte[]{}, "");
}
