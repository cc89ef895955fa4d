// Stand-in for the ad SDK's native ad content (the real ad service can't be had here): made from the
// position id, with images the app itself holds, so they load without a network.
package com.miui.zeus.mimo.sdk;

import java.util.Collections;
import java.util.List;

public class NativeAdData {
    private final String positionId;

    public NativeAdData(String positionId) {
        this.positionId = positionId;
    }

    public String getTitle() {
        return "原生广告 " + positionId;
    }

    public String getDesc() {
        return "广告位 " + positionId + " 的原生广告";
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    public List<String> getImageList() {
        return Collections.singletonList("drawable://" + android.R.drawable.ic_menu_gallery);
    }

    public String getButtonText() {
        return "查看详情";
    }

    public String getAdMark() {
        return "广告";
    }

    public String getVideoUrl() {
        return "";
    }

    /** 211: one large image. */
    public int getAdStyle() {
        return 211;
    }

    /** 1: a link. */
    public int getAdType() {
        return 1;
    }
}
