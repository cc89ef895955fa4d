// Stand-in for the ad SDK's recorded error, which is not in the tree: the step that failed and its exception.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;

public class ExceptionDiagnosis {
    private final DiagnosisStep step;
    private final Throwable throwable;
    private int errorCode;
    private String errorMessage;

    public ExceptionDiagnosis(DiagnosisStep step, Throwable throwable) {
        this.step = step;
        this.throwable = throwable;
    }

    public DiagnosisStep getStep() {
        return step;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
