/*
 * Checks XMSDK's answer to each method code by calling readMethod and then idling the main looper,
 * so posted work has run before the asserts. The codes exercised are 1 to 8, -7, -1, -2 and -3,
 * judged by the visible effects: started activities, requested permissions, dialogs, popups,
 * toasts, logs, the process exit and the answers sent back. Answers are collected as "method data"
 * strings. Ad singletons, the last video time and the analytics key are static, so setUp resets
 * them before each test. Protected fields are reached through reflection.
 */
package com.meltevia.module.platform.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltevia.layagame.modulebase.Utils.WindowHelper;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.HorizonSplashAdActivity;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiBannerAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiInterstitialAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.MiNativeAd;
import com.meltevia.module.platform.xiaomi.XiaoMiAD.RewardVideoView;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMSDKTest {
    private Activity game;
    private XMSDK sdk;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() {
        // Static instances survive from one test to the next in the same JVM; clearing them makes
        // each test create its ads afresh, and zeroing LastVideoTime keeps a first reward call
        // from being refused.
        MiBannerAd.miBannerAd = null;
        MiNativeAd.miNativeAd = null;
        MiInterstitialAd.miInterstitialAd = null;
        RewardVideoView.rewardVideoView = null;
        XMSDK.LastVideoTime = 0L;
        WindowHelper.UMENG = "";
        // As these tests use it, the first argument is the code login reports and the second is
        // what exit reports; tests that depend on either set it again.
        MiCommplatform.getInstance().setAnswers(null, MiCommplatform.EXIT_END_GAME);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new XMSDK();
        sdk.mactivity = game;
        // Stores each answer as, for example, "8 true".
        sdk.m_JsCAll = (method, data) -> answers.add(method + " " + data);
    }

    /**
     * idle runs only tasks already due, so tests that need delayed work call idleFor themselves.
     */
    private void call(int method, String data) {
        sdk.readMethod(method, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class; it is used to check
     * whether a loaded ad object was kept or replaced.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Unlike the host's version, this collects every TextView, including invisible and empty ones.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void initAsksPermissionLogsInStartsSplashAndClearsFlags() {
        // commit writes synchronously, so both flags are stored before init runs and init can be
        // shown to remove them.
        PreferenceManager.getDefaultSharedPreferences(game).edit().putBoolean("Hilp_agree", true).putBoolean("agree", true).commit();
        // The splash id is set before init, so the splash that init starts carries it.
        call(4, "splash1");
        call(1, "appkey");
        assertEquals("android.permission.READ_PHONE_STATE", shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        Intent splash = shadowOf(game).getNextStartedActivity();
        assertEquals(HorizonSplashAdActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("splash1", splash.getStringExtra("splashid"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).contains("Hilp_agree"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(game).contains("agree"));
    }

    @Test
    public void agreeAndLoginStartsSplashOnlyWhenAnIdWasSet() {
        // Login through code 2 starts no splash before an id is set; the same call after code 4
        // starts one carrying that id.
        call(2, "");
        assertNull(shadowOf(game).getNextStartedActivity());
        call(4, "splash2");
        call(2, "");
        assertEquals("splash2", shadowOf(game).getNextStartedActivity().getStringExtra("splashid"));
    }

    @Test
    public void loginSuccessDoesNothingMore() {
        // A login code of 0 leads to neither a splash nor a dialog, even though a splash id is
        // set.
        MiCommplatform.getInstance().setAnswers(0, MiCommplatform.EXIT_END_GAME);
        call(4, "splash3");
        call(3, "");
        assertNull(shadowOf(game).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loginFailureShowsOneDialogWhoseRetryLogsInAgain() {
        // A failure code of -18006 shows no dialog, while -102 does.
        MiCommplatform.getInstance().setAnswers(-18006, MiCommplatform.EXIT_END_GAME);
        call(3, "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MiCommplatform.getInstance().setAnswers(-102, MiCommplatform.EXIT_END_GAME);
        call(3, "");
        // The second failing login must not stack another dialog: exactly one has been shown.
        call(3, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("登录失败", shadowOf(dialog).getTitle().toString());

        MiCommplatform.getInstance().setAnswers(0, MiCommplatform.EXIT_END_GAME);
        // The positive button retries login; with code 0 the dialog goes away, and with -102 it
        // stays showing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        MiCommplatform.getInstance().setAnswers(-102, MiCommplatform.EXIT_END_GAME);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void nativeAdShowsItsContentAndClosesOnCloseIconOrClick() throws Exception {
        call(5, "native1");
        MiNativeAd ad = MiNativeAd.miNativeAd;
        assertTrue(ad.isShowing());
        List<String> shown = texts(ad.getContentView(), new ArrayList<>());
        assertTrue(shown.contains("原生广告 native1"));
        assertTrue(shown.contains("查看详情"));
        assertTrue(shown.toString().contains("广告类别:211大图"));

        // Kept to show that calling code 5 again with the same id does not reload the ad.
        Object loaded = field(ad, "mNativeAd");
        call(5, "native1");
        assertSame(loaded, field(ad, "mNativeAd"));

        // Both the close icon and a click anywhere on the content dismiss the popup.
        ad.getContentView().findViewById(R.id.close_iv).performClick();
        assertFalse(ad.isShowing());

        call(5, "native1");
        assertTrue(ad.isShowing());
        ad.getContentView().performClick();
        assertFalse(ad.isShowing());

        ((NativeAd.NativeAdLoadListener) field(ad, "mNativeAdLoadListener")).onAdLoadSuccess(new NativeAdData("native1") {
            @Override
            public List<String> getImageList() {
                return new ArrayList<>();
            }
        });
        // An ad whose image list is empty still shows.
        assertTrue(ad.isShowing());
        ad.dismiss();

        // A call made from another activity replaces the instance with one bound to that activity.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.mactivity = recreated;
        call(5, "native1");
        assertNotSame(ad, MiNativeAd.miNativeAd);
        assertSame(recreated, field(MiNativeAd.miNativeAd, "mactivity"));
        assertTrue(MiNativeAd.miNativeAd.isShowing());
    }

    @Test
    public void nativeAdFailureFallsBackToTheGamesInterstitial() {
        // An empty id fails the load, and with no interstitial shown earlier nothing shows at all.
        call(5, "");
        assertFalse(MiNativeAd.miNativeAd.isShowing());
        assertNull(ShadowDialog.getLatestDialog());

        call(6, "insert1");
        // Closed first, so the isShowing check below proves the native failure shows the
        // interstitial again, with the id it was last given.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        call(5, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView(), new ArrayList<>()).contains("插屏广告 insert1"));
    }

    @Test
    public void interstitialShowsOverTheGameAndIsReleasedWhenClosed() {
        call(6, "insert1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.contains("插屏广告 insert1"));
        clickText(dialog.getWindow().getDecorView(), "关闭");
        assertFalse(dialog.isShowing());
    }

    /**
     * Clicks every TextView in the tree whose text matches exactly, not only the first.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void bannerShowsAtTheBottomWithoutReloadAndCloses() throws Exception {
        call(7, "banner1");
        MiBannerAd banner = MiBannerAd.miBannerAd;
        assertTrue(banner.isShowing());
        assertTrue(texts(banner.getContentView().findViewById(R.id.container), new ArrayList<>()).contains("横幅广告 banner1"));

        Object loaded = field(banner, "bannerAd");
        // Calling code 7 again while the banner shows keeps the loaded ad; after -7 closes it, the
        // next 7 loads a new one.
        call(7, "banner1");
        assertSame(loaded, field(banner, "bannerAd"));

        call(-7, "");
        assertFalse(banner.isShowing());
        call(7, "banner1");
        assertTrue(banner.isShowing());
        assertNotSame(loaded, field(banner, "bannerAd"));
    }

    @Test
    public void closeBannerWithoutBannerDoesNothing() {
        // -7 with no banner yet creates none.
        call(-7, "");
        assertNull(MiBannerAd.miBannerAd);
    }

    @Test
    public void rewardVideoTellsTheGameAndRefusesCallsWithinFiveSeconds() {
        call(8, "reward1");
        // The second call, within five seconds of the first, is refused with a toast and sends no
        // answer: only one "8 true" arrives once four seconds of looper time have passed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        call(8, "reward1");
        assertEquals("操作过快，请稍后再试", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(List.of("8 true"), answers);

        // Moves the last call 5001 ms back, just past the five-second window, so the next call is
        // accepted; closing that ad without a reward sends "8 false".
        XMSDK.LastVideoTime = System.currentTimeMillis() - 5001L;
        call(8, "reward1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "关闭");
        assertEquals(List.of("8 true", "8 false"), answers);
    }

    @Test
    public void analyticsRunOnlyWithAKey() {
        // With an empty key, init and codes -2 and -3 leave no log under the analytics tag; with a
        // key set they do, and no log or toast may carry the init-failure text.
        call(1, "appkey");
        call(-2, "");
        call(-3, "");
        assertFalse(umengLogged());

        WindowHelper.UMENG = "umeng-key";
        call(1, "appkey");
        call(-2, "");
        call(-3, "");
        assertTrue(umengLogged());
        // ShadowLog keeps the whole test's logs, so the keyless run is checked as well.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("初始化失败"));
        }
        String toast = ShadowToast.getTextOfLatestToast();
        assertFalse(toast, toast != null && toast.contains("初始化失败"));
    }

    private static boolean umengLogged() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("UMConfigure")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void exitEndsTheProcessOnlyOn10001OrOnQuitFromTheLoginDialog() {
        SecurityManager previous = System.getSecurityManager();
        // System.exit becomes a SecurityException that carries the status, so the test can check
        // for 0 and keep running. The empty checkPermission allows every other action, including
        // putting the previous manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            MiCommplatform.getInstance().setAnswers(null, 0);
            // An exit result of 0 leaves the game running; EXIT_END_GAME finishes the activity and
            // exits with 0, as does the negative button of the login-failure dialog.
            call(-1, "");
            assertFalse(game.isFinishing());

            MiCommplatform.getInstance().setAnswers(null, MiCommplatform.EXIT_END_GAME);
            try {
                call(-1, "");
                fail("the process should have ended");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
            assertTrue(game.isFinishing());

            sdk.mactivity = game;
            MiCommplatform.getInstance().setAnswers(-102, MiCommplatform.EXIT_END_GAME);
            call(3, "");
            try {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                fail("quitting from the login dialog should have ended the process");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Restored in finally so System.exit works normally again for later tests in the JVM.
            System.setSecurityManager(previous);
        }
    }
}
