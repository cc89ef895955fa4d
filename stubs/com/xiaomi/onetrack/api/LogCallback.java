// Stand-in for the analytics SDK's log callback, which is not in the tree: receives cached log lines.
package com.xiaomi.onetrack.api;

public interface LogCallback {
    void onLog(String tag, String message);
}
