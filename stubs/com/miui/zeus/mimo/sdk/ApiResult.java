// Stand-in for the ad SDK's server call result, which is not in the tree: the data, or the error of a failed call.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class ApiResult<T> {
    private final T data;
    private final MimoAdError error;

    public ApiResult(T data, MimoAdError error) {
        this.data = data;
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public MimoAdError getError() {
        return error;
    }
}
