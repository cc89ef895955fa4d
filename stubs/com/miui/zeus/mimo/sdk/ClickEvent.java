// Stand-in for the ad SDK's click trace data, which is not in the tree: positions and states seen at a click.
package com.miui.zeus.mimo.sdk;

import java.util.List;

public class ClickEvent {
    public StatInfo touchInfo;
    public StatInfo adDownloadsStatInfo;
    public StatInfo detailStatInfo;
    public List<StatInfo> itemStatInfoList;
    public long touchState;
    public long viewState;
    public String ssid;
    public String bssid;
}
