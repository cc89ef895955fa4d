// Stand-in for the analytics SDK's settings, which are not in the tree: the values an OneTrack instance is made with.
package com.xiaomi.onetrack;

/**
 * Builder collects six values and build copies them into final package-visible fields; any value
 * left unset stays null or false.
 */
public class Configuration {
    final String appId, adEventAppId, channel;
    final OneTrack.Mode mode;
    final boolean exceptionCatcherEnable, autoTrackActivityAction;

    private Configuration(Builder b) {
        appId = b.appId;
        adEventAppId = b.adEventAppId;
        channel = b.channel;
        mode = b.mode;
        exceptionCatcherEnable = b.exceptionCatcherEnable;
        autoTrackActivityAction = b.autoTrackActivityAction;
    }

    public static class Builder {
        private String appId, adEventAppId, channel;
        private OneTrack.Mode mode;
        private boolean exceptionCatcherEnable, autoTrackActivityAction;

        public Builder setAppId(String v) { appId = v; return this; }
        public Builder setAdEventAppId(String v) { adEventAppId = v; return this; }
        public Builder setChannel(String v) { channel = v; return this; }
        public Builder setMode(OneTrack.Mode v) { mode = v; return this; }
        public Builder setExceptionCatcherEnable(boolean v) { exceptionCatcherEnable = v; return this; }
        public Builder setAutoTrackActivityAction(boolean v) { autoTrackActivityAction = v; return this; }

        public Configuration build() { return new Configuration(this); }
    }
}
