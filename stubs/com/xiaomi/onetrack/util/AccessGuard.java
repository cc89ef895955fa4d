// Stand-in for the analytics SDK's access guard, which is not in the tree: identifier lookups are blocked on the main thread.
package com.xiaomi.onetrack.util;

import android.os.Looper;

public class AccessGuard {
    public static boolean isBlocked() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
