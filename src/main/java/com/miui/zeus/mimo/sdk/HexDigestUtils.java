/*
 * Two helpers: copying a List into an array of a given element type, and hashing a string or bytes
 * with MessageDigest, then formatting the digest number with String.format and lowercasing it. The
 * string overload hashes its platform-default-charset bytes. Null or empty input, and any
 * exception while hashing, give an empty string.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import mimo_1011.xor.XorCipher;

public class HexDigestUtils {

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List<T> list, Class<T> type) {
        // A null or empty list gives null, not an empty array.
        if (list == null || list.size() <= 0) {
            return null;
        }
        // Array.newInstance makes an array whose runtime type matches type, so the cast to T[]
        // holds for the caller.
        Object[] array = (Object[]) Array.newInstance(type, list.size());
        for (int i = 0; i < list.size(); i++) {
            array[i] = list.get(i);
        }
        return (T[]) array;
    }

    public static String digestHex(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return digestHex(value.getBytes());
    }

    public static String digestHex(byte[] bytes) {

        if (bytes == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance(XorCipher.decrypt(new byte[]{}, ""));
            md.update(bytes);
            // Signum 1 makes the digest bytes read as a non-negative number, so a first byte of
            // 0x80 or more gives no minus sign.
            BigInteger bi = new BigInteger(1, md.digest());
            return String.format(XorCipher.decrypt(new byte[]{}, ""), bi).toLowerCase();
        } catch (Exception e) {

        }

        return "";
    }

}
