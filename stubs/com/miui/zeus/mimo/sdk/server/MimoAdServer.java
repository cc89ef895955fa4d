// Stand-in for the ad SDK's ad server client, which is not in the tree. No ad server is reached from here:
// requestAds sends nothing and answers no result, which the caller reports as a failed request.
package com.miui.zeus.mimo.sdk.server;

import android.content.Context;

import com.miui.zeus.mimo.sdk.ApiResult;
import com.miui.zeus.mimo.sdk.server.api.AdRequest;
import com.miui.zeus.mimo.sdk.server.api.AdResponse;

public class MimoAdServer {
    private final String host;

    public MimoAdServer(String host) {
        this.host = host;
    }

    public ApiResult<AdResponse> requestAds(Context context, AdRequest request) {
        return null;
    }
}
