// Stand-in for the analytics SDK's system OAID reader, which is not in the tree: no system source is known here, so it finds none.
package com.xiaomi.onetrack.util;

import android.content.Context;

public class SystemOaidReader {
    public static String read(Context context) {
        return "";
    }
}
