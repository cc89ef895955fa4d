/*
 * A file policy that accepts files only while the running file count stays within a positive limit
 * set at construction.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

import mimo_1011.xor.XorCipher;

public class MaxCountPolicy extends FilePolicy {
    private final int maxCount;

    public MaxCountPolicy(int maxCount) {
        if (maxCount <= 0) {
            throw new IllegalArgumentException(XorCipher.decrypt(new byte[]{}, ""));
        } else {
            this.maxCount = maxCount;
        }
    }

    @Override
    public boolean accept(File file, long totalSize, int totalCount) {
        // File and total size are ignored, so with maxCount 3 the counts 1 to 3 pass and 4 fails.
        return totalCount <= this.maxCount;
    }
}
