// Stand-in for the ad SDK's ad state holder, which is not in the tree: hands errors of a request to the diagnosis report.
package com.miui.zeus.mimo.sdk;

public final class AdStateManager {
    private AdStateManager() {
    }

    public static void report(String key, ExceptionDiagnosis diagnosis) {
        DiagnosisReporter.getInstance().addSecondaryError(key, diagnosis);
    }

    // No ad state is kept here, so there is nothing to refresh.
    public static void refresh() {
    }
}
