/*
 * Holds fourteen shared string constants for the config package. Each one is computed by passing a
 * byte array and a key to XorCipher.decrypt.
 */
package com.xiaomi.onetrack.config;

import mimo_1011.xor.XorCipher;

/**
 * Every field is static final, so all the decrypt calls run once when the class is initialised,
 * and later reads return the same String objects.
 */
public class StringConstants {
    public static final String stringOne = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringTwo = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringThree = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringFour = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringFive = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringSix = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringSeven = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringEight = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringNine = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringTen = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringEleven = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringTwelve = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringThirteen = XorCipher.decrypt(new byte[]{}, "");
    public static final String stringFourteen = XorCipher.decrypt(new byte[]{}, "");
}
