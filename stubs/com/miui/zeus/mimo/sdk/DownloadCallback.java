// Stand-in for the ad SDK's download request callback, which is not in the tree: the request's tag and outcome.
package com.miui.zeus.mimo.sdk;

public interface DownloadCallback {
    String getRequestTag();

    boolean isSuccessful();
}
