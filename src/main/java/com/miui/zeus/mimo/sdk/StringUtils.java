/*
 * Null-tolerant string helpers: decimal formatting with half-up rounding, emptiness checks,
 * case-insensitive comparison, and parsing to boolean, int or long with a default for empty or
 * unparseable input.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.math.BigDecimal;

public final class StringUtils {
    private StringUtils() {
    }

    public static String formatDecimal(double src, int scale) {
        // Stays empty if any step throws; NaN or an infinite src makes the BigDecimal constructor
        // throw.
        String target = "";
        try {
            // new BigDecimal(double) keeps the exact binary value, so 2.675 is really 2.67499… and
            // rounds to 2.67 at scale 2, not 2.68.
            BigDecimal srcDecimal = new BigDecimal(src);
            BigDecimal targetDecimal = srcDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
            // The scale is placed between two fixed pieces to form the format pattern.
            target = String.format(mimo_1011.s.s.s.d(new byte[]{}, "") + scale + mimo_1011.s.s.s.d(new byte[]{}, ""),
                    targetDecimal.doubleValue());
        } catch (Exception ignored) {
        }
        return target;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 比较两个字符串的内容是否相同（忽略大小写）
     */
    public static boolean equalsIgnoreCaseSpace(String left, String right) {
        // Two nulls count as equal; exactly one null does not.
        if (left == null && right == null) {
            return true;
        }
        if (left != null && right != null) {
            char[] leftChars = left.toCharArray();
            char[] rightChars = right.toCharArray();
            if (leftChars.length != rightChars.length) {
                return false;
            }
            for (int i = 0; i < leftChars.length; i++) {
                // A differing pair still matches when the lowercase forms agree, so "Ab" equals
                // "aB"; spaces count like other characters, so "a b" and "ab" differ by length.
                if (leftChars[i] != rightChars[i]
                        && Character.toLowerCase(leftChars[i]) != Character.toLowerCase(rightChars[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean parseBoolean(String value, boolean defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Boolean.parseBoolean does not throw; anything but "true" in any case yields false
            // rather than the default, so "yes" gives false.
            return Boolean.parseBoolean(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value, int defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Non-numeric or out-of-range text such as "12a" or "3000000000" returns the default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value, long defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            // Same rule for long; text beyond the long range or containing non-digits returns the
            // default.
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String nullToEmpty(String str) {
        if (str != null) {
            return str;
        }
        return "";

    }
}
