// Stand-in for the ad SDK's view position data, which is not in the tree: position and size of a view.
package com.miui.zeus.mimo.sdk;

public class StatInfo {
    public int x;
    public int y;
    public int width;
    public int height;
}
