/*
 * Static helpers for random ids, random longs and clamping; each random call seeds a fresh Random
 * from the clock.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Random;
import java.util.UUID;

import mimo_1011.xor.XorCipher;

public final class RandomUtil {
    private RandomUtil() {
    }

    public static String randomId() {
        Random random = new Random(System.nanoTime());
        try {
            // Hashes a random UUID joined with a random long; if that throws, hashes the random
            // long alone.
            return HashUtils.hashString(UUID.randomUUID().toString() + XorCipher.decrypt(new byte[] {}, "") + random.nextLong());
        } catch (Exception e) {
            return HashUtils.hashString(Long.toString(random.nextLong()));
        }
    }


    public static long randomLong(long n) {
        return randomLong(0, n);
    }

    /**
     * Bound order does not matter; (10, 3) yields 3 to 9, and equal bounds return that value.
     */
    public static long randomLong(long a, long b) {
        if (a == b) {
            return a;
        } else {
            long max = a > b ? a : b;
            long min = a > b ? b : a;

            Random random = new Random(System.currentTimeMillis());
            return (Math.abs(random.nextLong()) % (max - min)) + min;
        }
    }

    /**
     * clamp(12, 0, 10) is 10.
     */
    public static int clamp(int value, int min, int max) {
        int clamped = Math.max(value, min);

        return Math.min(clamped, max);
    }

    public static long clamp(long value, long min, long max) {
        long clamped = Math.max(value, min);

        return Math.min(clamped, max);
    }
}
