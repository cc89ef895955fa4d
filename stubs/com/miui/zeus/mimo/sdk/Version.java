// Stand-in for the ad SDK's version value, which is not in the tree: holds the version text it is made from.
package com.miui.zeus.mimo.sdk;

public final class Version {
    private final String name;

    public Version(String name) {
        this.name = name;
    }
}
