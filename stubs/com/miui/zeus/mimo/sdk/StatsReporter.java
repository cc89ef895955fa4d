// Stand-in for the ad SDK's statistics reporter, which is not in the tree: writes each reported event to the log.
package com.miui.zeus.mimo.sdk;

public final class StatsReporter {
    private StatsReporter() {
    }

    public static void report(String upId, String event, String value, long time, String extra) {
        report(upId, null, event, value, null, time, extra);
    }

    public static void report(String upId, String tagId, String event, String value, String extra, long time, String extra2) {
        Logger.logDebug("StatsReporter", upId, " ", tagId, " ", event, " ", value, " ", extra, " ", time, " ", extra2);
    }
}
