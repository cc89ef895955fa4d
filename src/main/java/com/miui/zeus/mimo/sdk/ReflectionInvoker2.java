package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.xor.XorCipher;

public class ReflectionInvoker2 {
  private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
  
  public static String queryWithArg(Context paramContext, String paramString) {
    String str = null;
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String methodName = XorCipher.decrypt(new byte[] {}, "");
      str = (String)clazz.getMethod(methodName, new Class[] { Context.class, String.class }).invoke(null, new Object[] { paramContext, paramString });
      Logger.logDebug(TAG, XorCipher.decrypt(new byte[] {}, "") + str);
    } catch (Exception exception) {
    } 
    return str;
  }
  
  public static String queryContext(Context paramContext) {
    String str = null;
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String methodName = XorCipher.decrypt(new byte[] {}, "");
      str = (String)clazz.getMethod(methodName, new Class[] { Context.class }).invoke(null, new Object[] { paramContext });
      Logger.logDebug(TAG, XorCipher.decrypt(new byte[] {}, "") + str);
    } catch (Exception exception) {
    } 
    return str;
  }
}
