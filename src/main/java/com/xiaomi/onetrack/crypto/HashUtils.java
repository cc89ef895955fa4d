/*
 * Hashes strings and byte arrays with three digest algorithms whose names are decoded constants,
 * and turns digests into hex text. String input is first encoded to bytes by getBytes with a
 * decoded charset name, then passed to a new MessageDigest from getDigest, and the public hex
 * helpers pass the result through toSafeHex and encodeHex in lowercase. hashHex takes a separate
 * path: it formats the digest through BigInteger and String.format, and it returns an empty string
 * on failure instead of throwing. No state is shared between calls, because each call builds its
 * own MessageDigest instance.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mimo_1011.xor.XorCipher;

/**
 * 本类为hash封装，主要封装了多种hash方法，同时定义了一些方法方便使用。
 * <p>
 */
public class HashUtils {
    private static final String TAG = XorCipher.decode(new byte[]{}, "");

    /**
     * 获取hash类型实例
     */
    public static MessageDigest getDigest(String algorithm) {
        try {
            // An unknown algorithm name becomes an unchecked RuntimeException carrying only the
            // message, so callers such as digestPrimary need no throws clause.
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * 对字符串编码后进行hash
     *
     * @param data 字符串
     * @return hash之后的结果
     */
    public static byte[] digestString(String data) {
        // getBytes yields null for a null string or an unsupported charset, and that null is
        // passed straight on to the digest.
        return digestPrimary(getBytes(data, XorCipher.decode(new byte[]{}, "")));
    }

    /**
     * 将instring数据编码后进行hash，再转为hex格式，
     *
     * @param data instring
     * @return hash后的hex字符串
     */
    public static String digestStringHex(String data) {
        return toSafeHex(digestString(data), true);
    }

    /**
     * 将instring数据编码后进行hash，再转换为hex格式，
     *
     * @param data instring
     * @return hash后的hex字符串
     */
    public static String digestStringHexSecondary(String data) {
        return toSafeHex(digestStringSecondaryBytes(data), true);
    }

    public static String digestStringHexTertiary(String data) {
        return toSafeHex(digestStringTertiaryBytes(data), true);
    }

    public static byte[] digestStringTertiaryBytes(String data) {
        return digestTertiaryBytes(getBytes(data, XorCipher.decode(new byte[]{}, "")));
    }

    public static byte[] digestStringSecondaryBytes(String data) {
        return newSecondaryDigest().digest(getBytes(data, XorCipher.decode(new byte[]{}, "")));
    }
    /**
     * 字符串为空时返回空串，否则对其字节进行hash
     */
    public static String hashHexOfString(String str) {
        // TextUtils.isEmpty treats null and a zero-length string alike, so both return an empty
        // string rather than a hash.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // str.getBytes() uses the platform default charset, unlike the digest helpers, which pass
        // a decoded charset name.
        return hashHex(str.getBytes());
    }

    /**
     * 对字符进行hash后转为String
     *
     * @param bytes 字符数组
     * @return hash后转为String
     */
    public static String digestPrimaryHex(byte[] bytes) {
        return toSafeHex(digestPrimary(bytes), true);
    }

    private static MessageDigest newSecondaryDigest() {
        return getDigest(XorCipher.decode(new byte[]{}, ""));
    }

    /**
     * 进行hash后转为String
     *
     * @param bytes 字符数组
     * @return hash后转为String
     */
    public static String digestTertiaryHex(byte[] bytes) {
        return toSafeHex(digestTertiaryBytes(bytes), true);
    }

    /**
     * 进行hash并格式化为小写字符串，出错时返回空串
     */
    public static String hashHex(final byte[] body) {
        String result = "";
        if (null == body) return result;
        try {
            // A new instance is made per call; a failure here or in the formatting below is
            // caught, which leaves result as the empty string.
            MessageDigest instance = MessageDigest.getInstance(XorCipher.decode(new byte[]{}, ""));
            instance.update(body);
            // Signum 1 reads the digest as a non-negative number, so a first byte such as 0xF0 is
            // not taken as negative; BigInteger drops leading zero bytes, so the output width
            // depends on the format pattern.
            BigInteger bigInteger = new BigInteger(1, instance.digest());
            result = String.format(XorCipher.decode(new byte[]{}, ""), bigInteger);
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decode(new byte[]{}, "") + e);
        }
        // Lowercasing covers a format pattern that emits uppercase digits; on the empty result it
        // changes nothing.
        return result.toLowerCase();
    }

    private static MessageDigest newTertiaryDigest() {
        return getDigest(XorCipher.decode(new byte[]{}, ""));
    }

    /**
     * 进行hash
     */
    public static byte[] digestTertiaryBytes(byte[] a) {
        return newTertiaryDigest().digest(a);
    }

    private static MessageDigest newPrimaryDigest() {
        return getDigest(XorCipher.decode(new byte[]{}, ""));
    }

    /**
     * 进行hash
     */
    public static byte[] digestPrimary(byte[] a) {
        return newPrimaryDigest().digest(a);
    }

    /**
     * Lookup tables indexed by a 4-bit nibble value from 0 to 15.
     */
    private static final char[] DIGITS_LOWER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final char[] DIGITS_UPPER = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * 转为hex字符串
     */

    public static String toSafeHex(byte[] b, boolean toLow) {

        return new String(HashUtils.encodeHex(b, toLow ? DIGITS_LOWER : DIGITS_UPPER));
    }

    /**
     * 转为hex字符串
     */
    private static char[] encodeHex(byte[] data, char[] toDigits) {
        int l = data.length;
        // Two output characters per input byte, so l << 1 equals 2 * l.
        char[] out = new char[l << 1];

        int i = 0;

        for (int j = 0; i < l; i++, j++) {
            // j advances once here and once in the loop header, so each byte fills two slots; for
            // example byte 0x3C masks to 0x30, shifts to 3, and gives '3' then 'c'. Masking before
            // the unsigned shift keeps negative bytes in the range 0..15.
            out[j++] = toDigits[(data[i] & 0xF0) >>> 4];
            out[j] = toDigits[data[i] & 0xF];
        }

        return out;
    }

    /**
     * Returns null instead of throwing when the string is null or the charset is unsupported.
     */
    private static byte[] getBytes(String str, String charsetName) {
        if (str == null) {
            return null;
        } else {
            try {
                return str.getBytes(charsetName);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
    }

}
