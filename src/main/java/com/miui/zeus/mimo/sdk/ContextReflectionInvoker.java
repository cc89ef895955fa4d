/*
 * Calls two static String methods of a class looked up by name at runtime, one taking a Context
 * and one taking a Context plus a String, and logs each result. Any exception, such as the class
 * or method being absent, is swallowed and null is returned, so callers must handle null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import mimo_1011.xor.XorCipher;

public class ContextReflectionInvoker {
  private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
  
  public static String queryWithArg(Context context, String arg) {
    String result = null;
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String methodName = XorCipher.decrypt(new byte[] {}, "");
      // The null target works because the method is static; its return value is cast to String.
      result = (String)clazz.getMethod(methodName, new Class[] { Context.class, String.class }).invoke(null, new Object[] { context, arg });
      Logger.logDebug(TAG, XorCipher.decrypt(new byte[] {}, "") + result);
    } catch (Exception exception) {
    } 
    return result;
  }
  
  public static String queryContext(Context context) {
    String result = null;
    try {
      Class<?> clazz = Class.forName(XorCipher.decrypt(new byte[] {}, ""));
      String methodName = XorCipher.decrypt(new byte[] {}, "");
      result = (String)clazz.getMethod(methodName, new Class[] { Context.class }).invoke(null, new Object[] { context });
      Logger.logDebug(TAG, XorCipher.decrypt(new byte[] {}, "") + result);
    } catch (Exception exception) {
    } 
    return result;
  }
}
