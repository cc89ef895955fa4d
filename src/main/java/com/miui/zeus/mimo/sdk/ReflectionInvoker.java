/*
 * Looks up a class and a static method by name at run time and calls it with a key and a default.
 * If the class cannot be loaded, the method is not found, or the call throws, it logs and returns
 * the default.
 */
package com.miui.zeus.mimo.sdk;

public final class ReflectionInvoker {
    private static final String LOG_TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    private ReflectionInvoker() {
    }

    public static String invokeStaticString(String key, String defaultValue) {
        Class cls;
        try {
            cls = Class.forName(mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (Exception ex) {
            Logger.logError(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
            return defaultValue;
        }
        String methodName = mimo_1011.s.s.s.d(new byte[]{}, "");
        try {
            // Invoked with a null receiver, so the target must be static and take two Strings; a
            // non-String result throws inside the try and also yields the default.
            return (String) cls.getMethod(methodName, String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception ex) {
            Logger.logError(LOG_TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), ex);
            return defaultValue;
        }
    }

    public static String invokeStaticStringDefault(String key) {
        return invokeStaticString(key, "");
    }
}
