// Stand-in for the analytics SDK's reflective OAID lookup, which is not in the tree: no class to reflect on is known here, so it finds none.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class ReflectHelper {
    public String getOaid(Context context) {
        return "";
    }
}
