// Stand-in for the ad SDK's error recorder helper, which is not in the tree: pairs a failed step with its exception.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    public static ExceptionDiagnosis format(DiagnosisStep step, Throwable throwable) {
        return new ExceptionDiagnosis(step, throwable);
    }
}
