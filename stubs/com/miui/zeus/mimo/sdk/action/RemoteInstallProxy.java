// Stand-in for the ad SDK's remote install service client, which is not in the tree. No such service is here,
// so install hands nothing over and answers false (not handled); the caller then opens the app itself.
package com.miui.zeus.mimo.sdk.action;

import android.content.Context;

public class RemoteInstallProxy {
    private final Context context;

    public RemoteInstallProxy(Context context) {
        this.context = context;
    }

    public boolean install(String validationInfo, String packageName, String deeplink) {
        return false;
    }
}
