// Stand-in for the ad SDK's named key-value store, which is not in the tree: the app's SharedPreferences of that name.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStore {
    private final String name;

    public KeyValueStore(String name) {
        this.name = name;
    }

    private SharedPreferences prefs() {
        return AppContextHelper.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
