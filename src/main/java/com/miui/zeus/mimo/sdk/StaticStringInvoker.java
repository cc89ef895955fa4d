/*
 * Looks up a class by name at runtime and calls one of its static methods taking two Strings,
 * returning its String result. On any exception it logs through android.util.Log and returns
 * defaultValue; a null result from the call itself is returned as null. callStaticStringDefault
 * passes an empty string as the default.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.xor.XorCipher;

public class StaticStringInvoker {
  private static final String TAG = XorCipher.decrypt(new byte[] {}, "");
  
  public static String callStaticString(String key, String defaultValue) {
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String methodName = XorCipher.decrypt(new byte[] {}, "");
      return (String)clazz.getMethod(methodName, new Class[] { String.class, String.class })
        .invoke(null, new Object[] { key, defaultValue });
    } catch (Exception exception) {
      Log.e(SwitchableLogger.withPrefix(TAG), XorCipher.decrypt(new byte[] {}, ""), exception);
      return defaultValue;
    } 
  }
  
  public static String callStaticStringDefault(String key) {
    return callStaticString(key, "");
  }
}
