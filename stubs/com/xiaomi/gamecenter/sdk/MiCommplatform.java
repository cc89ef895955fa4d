// Stand-in for the game-center SDK's platform, a sign-in service that can't be had here: login
// succeeds once the user has agreed and fails before that; exit answers that the game may end.
// Only a test's own call to setAnswers gives other answers.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_NOT_AGREED = -18004;
    public static final int EXIT_END_GAME = 10001;
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean agreed;
    private Integer loginAnswer;
    private int exitAnswer = EXIT_END_GAME;

    public static synchronized MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /** For tests only: the login code to answer (null for the usual answer) and the exit code. */
    public void setAnswers(Integer loginCode, int exitCode) {
        loginAnswer = loginCode;
        exitAnswer = exitCode;
    }

    public void onUserAgreed(Activity activity) {
        agreed = true;
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        final int code = loginAnswer != null ? loginAnswer : agreed ? LOGIN_SUCCESS : LOGIN_NOT_AGREED;
        Log.d(TAG, "miLogin: " + code);
        handler.post(new Runnable() {
            public void run() {
                MiAccountInfo account = null;
                if (code == LOGIN_SUCCESS) {
                    // The uid comes only from the package name, so all users of one app share it,
                    // unlike the real SDK's per-account id.
                    String uid = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
                    account = new MiAccountInfo(uid, UUID.randomUUID().toString());
                }
                listener.finishLoginProcess(code, account);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitAnswer;
        Log.d(TAG, "miAppExit: " + code);
        handler.post(new Runnable() {
            public void run() {
                listener.onExit(code);
            }
        });
    }
}
