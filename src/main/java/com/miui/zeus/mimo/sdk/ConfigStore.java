/*
 * Keeps a debug switch in a named KeyValueStore, which either method creates on first use. The
 * switch counts as on only when the stored value equals VALUE_ENABLED. Turning it off removes the
 * key rather than writing a different value.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;
import mimo_1011.xor.XorCipher;

public final class ConfigStore {
    private ConfigStore() {
    }

    private static final String KEY_FLAG = XorCipher.decrypt(new byte[]{}, "");

    private static final String VALUE_ENABLED = XorCipher.decrypt(new byte[]{}, "");

    private static final String KEY_LOOKUP = XorCipher.decrypt(new byte[]{}, "");

    private static KeyValueStore store;

    private static final String STORE_NAME = XorCipher.decrypt(new byte[]{}, "");

    public static boolean isDebugOn() {
        if (store == null) {
            store = new KeyValueStore(STORE_NAME);
        }
        String res = store.getString(KEY_FLAG, KEY_LOOKUP);
        // A missing or different value yields false.
        if (TextUtils.equals(res, VALUE_ENABLED)) {
            return true;
        }
        return false;
    }

    public static void setDebugOn(boolean enable) {
        if (store == null) {
            store = new KeyValueStore(STORE_NAME);
        }
        if (enable) {
            store.putString(KEY_FLAG, VALUE_ENABLED);
        } else {
            store.remove(KEY_FLAG);
        }
    }
}
