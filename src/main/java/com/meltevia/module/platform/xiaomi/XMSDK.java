/*
 * Routes integer-coded requests arriving through readMethod to the ad SDK, the account SDK and the
 * analytics SDK. Method 1 starts MimoSdk, and its success callback runs initSDK, which records
 * user agreement and logs in with splash enabled. A successful login then opens the splash
 * activity with the ID stored earlier by method 4, so that ID must be set before login finishes
 * for a splash to appear. A failed login shows one shared, non-cancelable dialog that either
 * retries login or ends the process. Rewarded-video requests are throttled through the static
 * LastVideoTime.
 */
package com.meltevia.module.platform.xiaomi;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltevia.layagame.modulebase.PlatformBase;
import com.meltevia.layagame.modulebase.Utils.SPUtils;
import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiBannerAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiNativeAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.RewardVideoView;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.MimoSdk.InitCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class XMSDK extends PlatformBase {
    String TAG = "XM_SDK";
    /**
     * Built lazily by createDialog on the first reported login failure and reused afterwards, so
     * repeated failures show the same dialog instead of stacking new ones.
     */
    AlertDialog dialog = null;
    /**
     * Empty until method 4 stores an ID; SplashAD ignores an empty or null value, so a login that
     * completes before method 4 opens no splash.
     */
    private String SplashID = "";
    /**
     * Static, so the throttle window is shared by every instance; it starts at 0, so the first
     * request always passes.
     */
    public static long LastVideoTime;

    @Override
    public void readMethod(int Method, String data) {
        Log.d(this.TAG, "readMethod: " + Method + "---参数==" + data);
        // The base class handles the call first; codes not listed in the switch do nothing further
        // here.
        super.readMethod(Method, data);
        switch (Method) {
            case -7:
                this.closeBanner(data);
                break;
            case -3:
                // Analytics pause and resume run only when a UMENG key is set, the same condition
                // under which initADSDK configures UMConfigure.
                if (!WindowHelper.UMENG.equals("")) {
                    MobclickAgent.onPause(this.mactivity);
                }
                break;
            case -2:
                if (!WindowHelper.UMENG.equals("")) {
                    MobclickAgent.onResume(this.mactivity);
                }
                break;
            case -1:
                this.finishApp(data);
                break;
            case 1:
                this.initADSDK(data);
                // After starting the ad SDK, two stored preference keys are cleared.
                SPUtils.remove(this.mactivity, "Hilp_agree");
                SPUtils.remove(this.mactivity, "agree");
                break;
            case 2:
                // This path calls initSDK directly; the MimoSdk success callback also calls it, so
                // both routes can start a login.
                this.initSDK(data);
                break;
            case 3:
                this.login(false);
                break;
            case 4:
                this.SplashID = data;
                break;
            case 5:
                this.NativeAD(data);
                break;
            case 6:
                this.InsertAD(data);
                break;
            case 7:
                this.BannerAD(data);
                break;
            case 8:
                this.RewardVideoAd(data);
                break;
            case 9:
                this.ICONAD(data);
                break;
            case 101:
                this.moreGame();
                break;
        }
    }

    private void ICONAD(String data) {
    }

    private void moreGame() {
    }

    private void createDialog(String title, String msg) {
        Builder builder = new Builder(this.mactivity);
        // Because the dialog is non-cancelable, only these two buttons close it; the positive one
        // retries login without a splash.
        builder.setTitle(title).setMessage(msg).setPositiveButton("确定", new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                XMSDK.this.login(false);
            }
        }).setNegativeButton("退出游戏", new OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                Process.killProcess(Process.myPid());
                XMSDK.this.mactivity.finish();
                XMSDK.this.mactivity = null;
                System.exit(0);
            }
        }).setCancelable(false);
        this.dialog = builder.create();
    }

    private void finishApp(String data) {
        MiCommplatform.getInstance().miAppExit(this.mactivity, new OnExitListner() {
            public void onExit(int code) {
                // Only exit code 10001 ends the process; any other code leaves the app running.
                if (code == 10001) {
                    Process.killProcess(Process.myPid());
                    XMSDK.this.mactivity.finish();
                    XMSDK.this.mactivity = null;
                    System.exit(0);
                }

            }
        });
    }

    private void closeBanner(String data) {
        // The static banner is null until BannerAD first creates it through getInstance, so it is
        // checked before calling isShowing.
        if (MiBannerAd.miBannerAd != null && MiBannerAd.miBannerAd.isShowing()) {
            MiBannerAd.miBannerAd.Hide();
        }
    }

    // Ignores requests made within 5 seconds of the previous one
    private synchronized void RewardVideoAd(String appId) {
        // The window is inclusive: with a previous request at 10000 ms, a request at 15000 ms is
        // refused with a toast and one at 15001 ms is accepted. A refused request does not update
        // LastVideoTime.
        if (System.currentTimeMillis() <= LastVideoTime + 5000L) {
            Toast.makeText(this.mactivity, "操作过快，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            LastVideoTime = System.currentTimeMillis();
            // The JS callback object passed here is how the video view reports back to the game.
            RewardVideoView video = RewardVideoView.getInstance(this.mactivity, appId, this.m_JsCAll);
            video.loadAD();
        }
    }

    private void NativeAD(String pos) {
        MiNativeAd ad = MiNativeAd.getInstance(this.mactivity, pos);
        // An ad that is already showing is not reloaded; the interstitial below has no such check
        // and loads on every request.
        if (!ad.isShowing()) {
            ad.loadAd();
        }
    }

    private void InsertAD(String pos) {
        MiInterstitialAd ad = MiInterstitialAd.getInstance(this.mactivity, pos);
        ad.loadAd();
    }

    private void BannerAD(String pos) {
        MiBannerAd ad = MiBannerAd.getInstance(this.mactivity, pos);
        if (!ad.isShowing()) {
            ad.loadAd();
        }
    }

    private void SplashAD(String appid) {
        if (appid != null && !appid.equals("")) {
            Intent intent = new Intent(this.mactivity, HorizonSplashAdActivity.class);
            intent.putExtra("splashid", appid);
            this.mactivity.startActivity(intent);
        }
    }

    private void login(boolean splash) {
        MiCommplatform.getInstance().miLogin(this.mactivity, new OnLoginProcessListener() {
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                // Code 0 means success; the splash opens only when login was started with splash
                // set, which happens only through initSDK.
                if (code == 0) {
                    miAccountInfo.getUid();
                    miAccountInfo.getSessionId();
                    if (splash) {
                        XMSDK.this.SplashAD(XMSDK.this.SplashID);
                    }
                } else if (code != -18006) {
                    if (XMSDK.this.dialog == null) {
                        XMSDK.this.createDialog("登录失败", "需要正确登录小米账号之后才能正常游戏");
                    }

                    // The isShowing check keeps a second failure from calling show on a dialog
                    // that is already visible.
                    if (!XMSDK.this.dialog.isShowing()) {
                        XMSDK.this.dialog.show();
                    }
                }

            }
        });
    }

    private void initSDK(String data) {
        // User agreement is recorded before miLogin runs.
        MiCommplatform.getInstance().onUserAgreed(this.mactivity);
        this.login(true);
    }

    private void initADSDK(String APP_KEY) {
        // On API 23 and above, the phone-state permission is requested at runtime; the result is
        // not awaited, and MimoSdk initialization starts right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this.mactivity, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this.mactivity, new String[]{"android.permission.READ_PHONE_STATE"}, 0);
        }

        MimoSdk.init(this.mactivity, new InitCallback() {
            public void success() {
                Log.d(XMSDK.this.TAG, "MimoSdk init success");
                XMSDK.this.initSDK(null);
            }

            public void fail(int code, String msg) {
                Log.e(XMSDK.this.TAG, "MimoSdk init fail, code=" + code + ",msg=" + msg);
            }
        });
        MimoSdk.setDebugOn(true);
        // Analytics is pre-initialized and then initialized only when a UMENG key is set, with
        // "XIAOMI" passed as the channel.
        if (!WindowHelper.UMENG.equals("")) {
            UMConfigure.preInit(this.mactivity, WindowHelper.UMENG, "XIAOMI");
            UMConfigure.init(this.mactivity, WindowHelper.UMENG, "XIAOMI", UMConfigure.DEVICE_TYPE_PHONE, null);
        }

    }
}
