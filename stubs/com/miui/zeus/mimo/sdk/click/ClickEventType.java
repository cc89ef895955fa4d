// Stand-in for the ad SDK's click kinds, which are not in the tree: whether a click starts a download.
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    DEFAULT, CLICK_AUTO_DOWNLOAD, CLICK_NO_AUTO_DOWNLOAD
}
