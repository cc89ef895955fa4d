package com.meltevia.layagame.modulebase.Utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The module's stored flags, kept in the app's default preferences.
 */
public class SPUtils {
    public static void remove(Context context, String key) {
        // apply() writes to disk later, but a read made right after already misses the key.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }
}
