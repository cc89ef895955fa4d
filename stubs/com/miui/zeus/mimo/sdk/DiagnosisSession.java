// Stand-in for the ad SDK's diagnosis session, which is not in the tree: the failed step and its recorded error.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class DiagnosisSession {
    private DiagnosisStep step;
    private ExceptionDiagnosis diagnosis;

    public DiagnosisStep getStep() {
        return step;
    }

    public ExceptionDiagnosis getDiagnosis() {
        return diagnosis;
    }
}
