// Stand-in for the ad SDK's native string helper, which is not in the tree. It decodes nothing: a hands back the text it is given.
package com.miui.zeus.jni;

public final class NativeUtils {
    private NativeUtils() {
    }

    public static String a(String text, boolean flag) {
        return text;
    }
}
