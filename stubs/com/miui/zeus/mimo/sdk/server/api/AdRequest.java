// Stand-in for the ad SDK's ad request, which is not in the tree: the slot asked for and who hears the answer.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.ErrorInfo;

import java.util.List;

public class AdRequest {
    public String slotId;
    public String actType;
    public Listener listener;

    public interface Listener {
        void onAdLoaded(List<BaseAdInfo> adInfos);

        void onError(ErrorInfo errorInfo);
    }
}
