/*
 * Static helpers for checking arguments before a byte copy, URL encoding and decoding, MIME lookup
 * by file extension, closing streams quietly, turning a string's message digest into text, and
 * short previews of byte arrays. digestString renders each digest byte through formatBytes, and
 * toPreviewString shows at most MAX_HEX_BYTES elements.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.Closeable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * 其它工具
 */
public class MiscUtils {

    public static final int MAX_HEX_BYTES = 16;
    public static final int BUFFER_SIZE = 8192;

    public static final String TEXT = mimo_1011.s.s.s.d(new byte[]{}, "");

    /**
     * Requires a non-null buffer, size of at least 0 and offset in 0..buffer.length inclusive;
     * offset equal to the length is allowed, which is an empty range at the end.
     */
    public static void checkCopyArgs(byte[] buffer, long size, int offset) {
        Preconditions.checkNotNullWithMessage(buffer, mimo_1011.s.s.s.d(new byte[]{}, ""));
        Preconditions.checkArgumentWithMessage(size >= 0, mimo_1011.s.s.s.d(new byte[]{}, ""));
        Preconditions.checkArgumentWithMessage(offset >= 0 && offset <= buffer.length, mimo_1011.s.s.s.d(new byte[]{}, ""));
    }

    public static String urlDecode(String s) {
        try {
            // The checked UnsupportedEncodingException is rethrown unchecked, so callers need no
            // try block.
            return URLDecoder.decode(s, mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    public static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, mimo_1011.s.s.s.d(new byte[]{}, ""));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
    }

    public static String getMimeType(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // getFileExtensionFromUrl gives an empty string when it finds no extension, and then null
        // is returned without asking the map; "a/b.png" yields "png".
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.isEmpty(extension) ? null : mime.getMimeTypeFromExtension(extension);
    }

    /**
     * Each byte is formatted separately with the same pattern and appended in array order.
     */
    private static String formatBytes(byte[] src) {
        StringBuffer buffer = new StringBuffer();
        for (byte b : src) {
            Object[] args = new Object[]{b};
            buffer.append(String.format(mimo_1011.s.s.s.d(new byte[]{}, ""), args));
        }

        return buffer.toString();
    }

    /**
     * Closes the {@code Closeable}, ignoring any exceptions. Does nothing
     * if the closeable is {@code null}.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static String digestString(String string) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(mimo_1011.s.s.s.d(new byte[]{}, ""));
            // getBytes() uses the platform default charset, so non-ASCII text hashes by that
            // encoding.
            byte[] digestBytes = messageDigest.digest(string.getBytes());
            return formatBytes(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm is treated as unrecoverable and thrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static String toPreviewString(byte[] body, int length) {
        // Clamps the count to 0..16: a length of 40 gives 16 and -5 gives 0; copyOfRange pads with
        // zeros when body is shorter than that count.
        int truncatedLength = Math.min(MAX_HEX_BYTES, Math.max(length, 0));
        String bodyString =
                Arrays.toString(Arrays.copyOfRange(body, 0, truncatedLength));

        // When cut short, the closing bracket from Arrays.toString is dropped and a suffix
        // appended; lengths up to 16 print unchanged.
        return (truncatedLength < length)
                ? bodyString.substring(0, bodyString.length() - 1) + mimo_1011.s.s.s.d(new byte[]{}, "")
                : bodyString;
    }
}
