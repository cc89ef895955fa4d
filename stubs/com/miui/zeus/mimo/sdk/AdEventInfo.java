// Stand-in for the ad SDK's click request data, which is not in the tree: the values it is made with.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class AdEventInfo {
    private final String position;
    private final String source;
    private final ClickAreaType clickArea;
    private final ClickEvent traceInfo;

    public AdEventInfo(String position, String source, ClickAreaType clickArea, ClickEvent traceInfo) {
        this.position = position;
        this.source = source;
        this.clickArea = clickArea;
        this.traceInfo = traceInfo;
    }

    public String getPosition() {
        return position;
    }

    public String getSource() {
        return source;
    }

    public ClickAreaType getClickArea() {
        return clickArea;
    }

    public ClickEvent getTraceInfo() {
        return traceInfo;
    }
}
