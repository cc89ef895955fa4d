/*
 * Build-time SDK settings: debug off, version code 101, and name, channel and key-prefix strings
 * produced by XorCipher.decrypt when the class loads.
 */
package com.miui.zeus.mimo.sdk;

import mimo_1011.xor.XorCipher;

public final class SdkBuildConstants {
  public static final boolean DEBUG = false;
  
  public static final int VERSION_CODE = 101;
  
  public static final String SDK_NAME = XorCipher.decrypt(new byte[] {}, "");
  
  public static final String CHANNEL = XorCipher.decrypt(new byte[] {}, "");
  
  public static final String KEY_PREFIX = XorCipher.decrypt(new byte[] {}, "");
}
