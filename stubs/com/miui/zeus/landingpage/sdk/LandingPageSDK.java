// Stand-in for the landing-page module's entry class, which is not in the tree: keeps its debug switch.
package com.miui.zeus.landingpage.sdk;

public final class LandingPageSDK {
    private static boolean debugOn;

    private LandingPageSDK() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }
}
