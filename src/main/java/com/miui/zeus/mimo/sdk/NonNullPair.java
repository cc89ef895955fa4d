/*
 * A String pair that rejects a null first or second value with IllegalArgumentException at
 * construction, so getFirst and getSecond never return null.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Pair;

import mimo_1011.xor.XorCipher;

public class NonNullPair extends Pair<String, String> {
    public NonNullPair(String first, String second) {
        super(first, second);
        if (first == null) {
            throw new IllegalArgumentException(XorCipher.decrypt(new byte[] {}, ""));
        }
        if (second == null) {
            throw new IllegalArgumentException(XorCipher.decrypt(new byte[] {}, ""));
        }
    }

    public String getFirst() {
        return super.first;
    }

    public String getSecond() {
        return super.second;
    }
}
