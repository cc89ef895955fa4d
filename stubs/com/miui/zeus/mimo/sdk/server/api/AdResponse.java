// Stand-in for the ad SDK's ad server answer, which is not in the tree: the ads, extras and error of one answer.
package com.miui.zeus.mimo.sdk.server.api;

import org.json.JSONObject;

import java.util.List;

public class AdResponse {
    private List<BaseAdInfo> adInfos;
    private JSONObject extras;
    private int errorCode;
    private String errorMessage;

    public boolean hasAds() {
        return adInfos != null && !adInfos.isEmpty();
    }

    public List<BaseAdInfo> getAdInfos() {
        return adInfos;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
