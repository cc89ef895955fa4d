// Stand-in for the ad SDK's error type, which is not in the tree: an error code and message.
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int errorCode, String errorMsg) {
        this.ERROR_CODE = errorCode;
        this.ERROR_MSG = errorMsg;
    }

    public int value() {
        return ERROR_CODE;
    }
}
