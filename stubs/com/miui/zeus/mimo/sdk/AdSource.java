// Stand-in for the ad SDK's ad source data, which is not in the tree: where on a page an ad was shown.
package com.miui.zeus.mimo.sdk;

public class AdSource {
    public StatInfo statInfo;
    public String adList;
    public String adPosition;
}
