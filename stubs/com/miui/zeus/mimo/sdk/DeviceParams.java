// Stand-in for the ad SDK's click position data, which is not in the tree: the screen points of a click, in pixels.
package com.miui.zeus.mimo.sdk;

public class DeviceParams {
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public float x3;
    public float y3;
    public float x4;
    public float y4;
    public long downX;
    public long downY;
    public long upX;
    public long upY;
    public long downTime;
    public long upTime;
}
