package com.miui.zeus.mimo.sdk;

import android.util.Log;

import mimo_1011.xor.XorCipher;

public class StaticStringInvoker {
  private static final String TAG = XorCipher.decrypt(new byte[] {}, "");
  
  public static String callStaticString(String paramString1, String paramString2) {
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String str = XorCipher.decrypt(new byte[] {}, "");
      return (String)clazz.getMethod(str, new Class[] { String.class, String.class })
        .invoke(null, new Object[] { paramString1, paramString2 });
    } catch (Exception exception) {
      Log.e(Logger2.withPrefix(TAG), XorCipher.decrypt(new byte[] {}, ""), exception);
      return paramString2;
    } 
  }
  
  public static String callStaticStringDefault(String paramString) {
    return callStaticString(paramString, "");
  }
}
