// Stand-in for the ad SDK's list of diagnosed steps, which is not in the tree: the steps an error is recorded for.
package com.miui.zeus.mimo.sdk.diagnosis;

public enum DiagnosisStep {
    KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE,
    KEY_EXCEPTION_WHEN_EXECUTE_AD_REQUEST;

    // Every step here is an exception step: its reason is the exception (level 1).
    public int getReasonLevel() {
        return 1;
    }

    public String getThrowableReason(Throwable throwable) {
        return String.valueOf(throwable);
    }

    public String getErrorReason(int errorCode, String errorMessage) {
        return errorCode + " " + errorMessage;
    }

    public String getErrorReason() {
        return name();
    }

    public String getSuggest() {
        return name();
    }

    public String getSuggest(int errorCode) {
        return name() + " " + errorCode;
    }
}
