/*
 * Reads and writes one string under a fixed key in a KeyValueStore opened with a fixed name,
 * passing an empty string as the read default.
 */
package com.miui.zeus.mimo.sdk;

public class StorageHelper {
  private static final String storageKey = mimo_1011.s.s.s.d(new byte[]{}, "");
  private static final KeyValueStore storage =
      new KeyValueStore(mimo_1011.s.s.s.d(new byte[]{}, ""));

  public static String getStoredValue() {
    return storage.getString(storageKey, "");
  }

  public static void setStoredValue(String value) {
    storage.putString(storageKey, value);
  }
}
