/*
 * Cache policy that accepts while the total size stays within a positive byte limit set at
 * construction.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.xor.XorCipher;

public class MaxSizeCacheLimit extends FilePolicy {
    private final long maxSize;

    public MaxSizeCacheLimit(long maxSize) {
        if (maxSize > 0) {
            this.maxSize = maxSize;
            return;
        }
        throw new IllegalArgumentException(XorCipher.decrypt(new byte[]{}, ""));
    }

    @Override
    public boolean accept(File file, long size, int count) {
        // Only size is checked, and a size equal to maxSize still passes.
        return size <= this.maxSize;
    }
}
