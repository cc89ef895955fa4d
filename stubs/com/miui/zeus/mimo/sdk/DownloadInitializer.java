// Stand-in for one of the ad SDK's start-up steps, which is not in the tree: it has nothing to do here.
package com.miui.zeus.mimo.sdk;

public class DownloadInitializer implements AppInitializer {
}
