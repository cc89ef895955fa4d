/*
 * Static helpers that turn strings, byte arrays and files into digests, plus a 32-bit hash. Each
 * digest method gets a MessageDigest for a named algorithm and feeds it the input, reading files
 * in fixed-size chunks. The result is rendered as hex through toHex and byteToHex, as hex through
 * String.format on a positive BigInteger, or as URL-safe Base64. Most failures end in a null
 * return, or an empty string in hashToHex, rather than a thrown exception. murmurHash3 is separate
 * from the digest code and works on raw bytes.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mimo_1011.xor.XorCipher;

public final class HashUtils {
    public static final int SEED = 131;
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Sixteen-entry table that byteToHex indexes with nibble values 0 to 15.
     */
    private static final String[] HEX_DIGITS = {XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "")};

    private HashUtils() {
    }

    public static final String digestString(String text) {
        // Null or empty text returns null, and other text is encoded with the platform default
        // charset before hashing.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(XorCipher.decrypt(new byte[]{}, ""));
            digest.update(text.getBytes());
            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String hashToHex(byte[] bytes) {
        String hex;
        try {
            MessageDigest digest = MessageDigest.getInstance(XorCipher.decrypt(new byte[]{}, ""));
            digest.update(bytes);
            // BigInteger(1, ...) reads the digest as a non-negative number, so the format never
            // sees a minus sign. Any exception yields an empty string.
            hex = String.format(XorCipher.decrypt(new byte[]{}, ""), new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            hex = "";
        }
        return hex.toLowerCase();
    }

    public static String hashFile(File file) {
        // Returns null if the file does not exist or reading fails, and the stream is closed
        // quietly in every case.
        if (!FileIoUtils.fileExists(file)) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            MessageDigest digest = MessageDigest.getInstance(XorCipher.decrypt(new byte[]{}, ""));
            while (true) {
                int read = fileInputStream.read(buffer);
                // End of stream shows up as a negative count, and each chunk of up to 4096 bytes
                // is digested as read.
                if (read < 0) {
                    break;
                }
                digest.update(buffer, 0, read);
            }
            return String.format(XorCipher.decrypt(new byte[]{}, ""), new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            return null;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    public static String hashStringBase64(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance(XorCipher.decrypt(new byte[]{}, ""));
            // Null text throws inside the try and becomes a null return, unlike hashString.
            digest.update(text.getBytes(XorCipher.decrypt(new byte[]{}, "")));
            // URL_SAFE with NO_PADDING gives output without '+', '/' or trailing '=' characters.
            return Base64.encodeToString(digest.digest(), Base64.URL_SAFE | Base64.NO_PADDING);
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            return null;
        }
    }

    public static String hashString(String text) {
        // Null is hashed as the empty string, so the only non-hash result is hashToHex's empty
        // string on failure.
        if (text == null) {
            text = "";
        }
        return hashToHex(text.getBytes());
    }

    public static final String digestFileAlt(File file) {
        // digestFileAlt and digestFile differ only in the algorithm name they pass to
        // digestFileWith.
        return digestFileWith(file, XorCipher.decrypt(new byte[]{}, ""));
    }

    public static final String digestFile(File file) {
        return digestFileWith(file, XorCipher.decrypt(new byte[]{}, ""));
    }

    /**
     * Digests the file in 1024-byte reads, stopping at a count of zero or less, and hex-encodes
     * the result via toHex. A missing file, an unknown algorithm or a read error each log and
     * return null.
     */
    private static final String digestFileWith(File file, String algorithm) {
        byte[] buffer = new byte[1024];
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read <= 0) {
                        return toHex(digest.digest());
                    }
                    digest.update(buffer, 0, read);
                }
            } catch (NoSuchAlgorithmException e) {
                Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
                return null;
            } catch (IOException e) {
                Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
                return null;
            } finally {
                IoUtils.closeQuietly(fileInputStream);
            }
        } catch (FileNotFoundException e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            return null;
        }
    }

    private static String toHex(byte[] bytes) {
        // Appends two characters per byte, so an n-byte digest yields a 2n-character string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringBuffer.append(byteToHex(bytes[i]));
        }
        return stringBuffer.toString();
    }

    private static String byteToHex(byte b) {
        // Maps the signed byte to 0..255 and splits it into nibbles: for b = -86, value = 170,
        // high = 10 and low = 10, both indexing HEX_DIGITS.
        int value = b;
        if (b < 0) {
            value = b + 256;
        }
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

    /**
     * Mixes only the first length bytes of data into the seed and returns a non-negative int. A
     * length beyond data.length throws ArrayIndexOutOfBoundsException.
     */
    public static int murmurHash3(byte[] data, int length, int seed) {
        // Rounds length down to a multiple of 4: length 7 gives end = 4, so one full block is
        // mixed and 3 bytes remain for the tail.
        int end = length & -4;
        int tail = 0;
        for (int offset = 0; offset < end; offset += 4) {
            // Each block is assembled little-endian with the lowest-indexed byte lowest. The top
            // byte needs no mask because shifting it left by 24 discards its sign extension.
            int k = ((data[offset] & 255) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | (data[offset + 3] << 24)) * (-862048943);
            int h = seed ^ (((k << 15) | (k >>> 17)) * 461845907);
            seed = (((h >>> 19) | (h << 13)) * 5) - 430675100;
        }
        // The 1 to 3 leftover bytes are packed the same way but only XORed into seed, skipping the
        // rotate-and-add step that full blocks get.
        int remainder = length & 3;
        int k;
        if (remainder == 3) {
            tail = (data[end + 2] & 255) << 16;
            tail |= (data[end + 1] & 255) << 8;
            k = ((data[end] & 255) | tail) * (-862048943);
            seed ^= ((k >>> 17) | (k << 15)) * 461845907;
        } else if (remainder == 2) {
            tail |= (data[end + 1] & 255) << 8;
            k = ((data[end] & 255) | tail) * (-862048943);
            seed ^= ((k >>> 17) | (k << 15)) * 461845907;
        } else if (remainder == 1) {
            k = ((data[end] & 255) | tail) * (-862048943);
            seed ^= ((k >>> 17) | (k << 15)) * 461845907;
        }
        // The length is folded in before the final shift-and-multiply mixing.
        int h = seed ^ length;
        h = (h ^ (h >>> 16)) * (-2048144789);
        h = (h ^ (h >>> 13)) * (-1028477387);
        // Masking with 0x7fffffff clears the sign bit, so the result always lies in
        // 0..Integer.MAX_VALUE.
        return (h ^ (h >>> 16)) & 0x7fffffff;
    }
}
