// Stand-in for the analytics SDK's string checks, which are not in the tree.
package com.xiaomi.onetrack.util;

import android.text.TextUtils;

public class Strings {
    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }
}
