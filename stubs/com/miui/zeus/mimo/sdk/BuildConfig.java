// Stand-in for the ad SDK's generated build constants, which are not in the tree: a release build.
package com.miui.zeus.mimo.sdk;

public final class BuildConfig {
    public static final boolean STAGING_MODE = false;
}
