// Stand-in for the analytics SDK's OAID provider lookup, which is not in the tree: no provider is known here, so it finds none.
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class ProviderHelper {
    public String getOaid(Context context) {
        return "";
    }
}
