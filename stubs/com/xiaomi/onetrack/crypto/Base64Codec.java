// Stand-in for the analytics SDK's Base64 helper, which is not in the tree: one-line Base64 over android.util.Base64.
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

public class Base64Codec {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
