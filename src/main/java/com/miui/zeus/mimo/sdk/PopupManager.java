/*
 * Queues activation popups for ads and shows them one at a time on the current foreground
 * activity. enqueuePopup collects ads by id and debounces a main-thread message that drains them
 * into AdListCache. runQueue runs on a worker thread and walks that cache. It drops ads whose
 * install window has passed or whose package is missing, keeps a minimum gap between exposures and
 * waits for a focused activity. It then posts showPopup to the main thread. The buildStart,
 * buildPop and buildPopFinish flags are shared between the worker loop and the main-thread
 * callbacks. They ensure that only one loop runs, that a popup on screen blocks the next one, and
 * that newly drained ads interrupt a wait.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.miui.zeus.mimo.sdk.action.RemoteInstallProxy;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mimo_1011.xor.XorCipher;

public final class PopupManager {

    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    private static final int MSG_POPUP_CHECK = 1001;
    private static final long POLL_INTERVAL_MS = 300L;

    /**
     * Holds the latest ad for each package name; adding an ad with the same package replaces the
     * earlier one.
     */
    private final Map<String, BaseAdInfo> buildAdInfos = new HashMap<>();
    /**
     * Ads waiting to be drained, keyed by ad id, so enqueuing the same id twice keeps only the
     * newer entry.
     */
    private final Map<Long, AdInfo> buildPopWorks = new HashMap<>();
    /**
     * True while a runQueue loop is active; a second runQueue call that finds it set finishes at
     * once.
     */
    private boolean buildStart;
    /**
     * Set just before a popup is posted and cleared in onDismiss; while it is set, the loop sleeps
     * instead of choosing the next ad.
     */
    private boolean buildPop;
    /**
     * Set by a drain that saved new ads; it breaks the loop's wait for an activity so the queue is
     * read again.
     */
    private boolean buildPopFinish;
    private PopupController buildPopupPlugin;
    private final PopupHandler buildPopupHandler = new PopupHandler(Looper.getMainLooper(), this);
    private RemoteInstallProxy buildRemoteInstallProxy = new RemoteInstallProxy(AppContextHelper.getContext());

    private PopupManager() {
    }

    public static PopupManager instance() {
        return InstanceHolder.get();
    }

    public void addAdInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        String packageName = adInfo.getPackageName();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        buildAdInfos.put(packageName, adInfo);
    }

    public BaseAdInfo removeAdInfo(String packageName) {
        return buildAdInfos.remove(packageName);
    }

    /**
     * Ads not flagged for popup activation are ignored. Removing the pending message before
     * sending a new one debounces the drain: three calls within 300 ms lead to one drain 300 ms
     * after the last call.
     */
    public void enqueuePopup(BaseAdInfo adInfo, long loadTime) {
        if (adInfo == null || !adInfo.isPopupActivate()) {
            return;
        }
        AdInfo info = AdInfo.fromAdInfo(adInfo, loadTime);
        buildPopWorks.put(info.getAdId(), info);
        buildPopupHandler.removeMessages(MSG_POPUP_CHECK);
        buildPopupHandler.sendEmptyMessageDelayed(MSG_POPUP_CHECK, POLL_INTERVAL_MS);
    }

    /**
     * Processes only what is already in AdListCache, without draining buildPopWorks.
     */
    public void start() {
        runQueue(null);
    }

    public void runQueue(final PopupCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // onStart runs before the buildStart check, so a drain still saves its ads to the
                // cache even when another loop is already running.
                if (callback != null) {
                    callback.onStart();
                }

                if (buildStart) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return;
                }
                buildStart = true;
                while (!AdListCache.isEmpty()) {
                    if (buildPop) {
                        // a popup is on screen; wait until it is dismissed
                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                        } catch (Exception e) {
                            Logger.logError(TAG, e.getMessage());
                        }
                        continue;
                    }
                    final AdInfo next = AdListCache.getFirstAd();
                    // A null head is treated as a broken cache, and the whole cache is cleared.
                    if (next == null) {
                        AdListCache.clear();
                        continue;
                    }
                    long now = System.currentTimeMillis();
                    if (!isDue(next, now)) {
                        AdListCache.removeAd(next);
                        continue;
                    }
                    long minExposureMs = next.getExposedIntervalMillis();
                    long savedTime = AdListCache.getTimestamp();
                    // Keeps a minimum gap from the saved timestamp. For example, with a saved time
                    // of 10,000, now at 12,000 and a gap of 5,000, the ad must still be due at
                    // 17,000, and the loop then sleeps 5,000 - 2,000 = 3,000 ms. onShow saves a
                    // time in the future, so the wait can be longer than the gap.
                    if (now - savedTime < minExposureMs) {
                        if (!isDue(next, now + minExposureMs)) {
                            AdListCache.removeAd(next);
                            continue;
                        }
                        long needWaitMs = minExposureMs - (now - savedTime);
                        try {
                            Thread.sleep(needWaitMs);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // wait for a focused activity on which the popup may be shown
                    while (!buildPopFinish) {
                        Activity current = ActivityTracker.getInstance().getCurrentActivity();
                        // A zero pop scene needs the exact activity class where the download
                        // started; any other value accepts any focused activity.
                        if (current != null && current.hasWindowFocus() && isShowable(next)) {
                            break;
                        }
                        try {
                            Thread.sleep(POLL_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            Logger.logError(TAG, e.getMessage());
                        }
                    }
                    // After a drain sets the flag, this pass only clears it and starts over, so
                    // the head of the cache is chosen again. This also happens on the first pass
                    // of a loop that a drain started.
                    if (buildPopFinish) {
                        buildPopFinish = false;
                    } else {
                        // Due is checked again because the waits above may have run past the
                        // install window or the app may have been removed.
                        if (!isDue(next, System.currentTimeMillis())) {
                            AdListCache.removeAd(next);
                            continue;
                        }
                        // Set on the worker before posting, so the next pass waits even before the
                        // popup appears.
                        buildPop = true;
                        AppContextHelper.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showPopup(next, ActivatePopupStyleType.typeOf(next.getPopStyle()), System.currentTimeMillis());
                            }
                        });
                    }
                }
                buildStart = false;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * Moves all pending ads into AdListCache in one batch on the worker thread, then empties
     * buildPopWorks.
     */
    private void drainPopupQueue() {
        runQueue(new PopupCallback() {
            @Override
            public void onStart() {
                List<AdInfo> pending = new ArrayList<>();
                for (Map.Entry<Long, AdInfo> entry : buildPopWorks.entrySet()) {
                    AdInfo info = entry.getValue();
                    if (info == null) {
                        continue;
                    }
                    pending.add(info);
                }
                buildPopWorks.clear();
                buildPopFinish = !pending.isEmpty();
                AdListCache.saveAdList(pending, true);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * An ad is due only while its install window is open and its package is installed.
     */
    private boolean isDue(AdInfo ad, long time) {
        if (isCooldownElapsed(ad, time)) {
            return false;
        }
        if (!AndroidUtils.isPackageInstalled(AppContextHelper.getContext(), ad.getPackageName())) {
            return false;
        }
        return true;
    }

    /**
     * For example, with a load time of 1,000 and an install cache of 60,000, the window counts as
     * elapsed from time 61,000 on, because 60,000 >= 60,000.
     */
    private boolean isCooldownElapsed(AdInfo ad, long time) {
        return time - ad.getLoadTime() >= ad.getInstallCacheMillis();
    }

    private boolean isShowable(AdInfo ad) {
        return ad.getPopScene() != 0 || isCurrentActivityTarget(ad);
    }

    private boolean isCurrentActivityTarget(AdInfo ad) {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        if (current == null) {
            return false;
        }
        return TextUtils.equals(ad.getDownloadStartActivityClassName(), current.getClass().getName());
    }

    /**
     * Any earlier popup is dismissed first, so only one controller is kept in buildPopupPlugin at
     * a time.
     */
    private void showPopup(final AdInfo adInfo, final ActivatePopupStyleType type, final long time) {
        StatsReporter.report(adInfo.getUpId(), XorCipher.decrypt(new byte[]{}, ""), isCurrentActivityTarget(adInfo) ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""), time, "");
        dismissCurrent();
        buildPopupPlugin = type.create();
        buildPopupPlugin.showPopup(adInfo, new PopupController.PopupActionListener() {
            @Override
            public void onConfirmClick(View clickView) {
                StatsReporter.report(adInfo.getUpId(), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), time, "");
                dismissCurrent();
                handlePopup(adInfo);
            }

            @Override
            public void onCancelClick(View clickView) {
                dismissCurrent();
            }

            @Override
            public void onShow() {
                // Removing the ad from the cache and saving exposure end time happen on a worker
                // thread, off the main thread.
                StatsReporter.report(adInfo.getUpId(), XorCipher.decrypt(new byte[]{}, ""), type == ActivatePopupStyleType.POPUP_A ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""), time, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdListCache.removeAd(adInfo);
                        AdListCache.saveTimestamp(System.currentTimeMillis() + adInfo.getPopExposedMillis());
                    }
                });
            }

            @Override
            public void onDismiss() {
                // Clearing buildPop releases the runQueue loop. The timestamp saved here replaces
                // the future time saved in onShow, so the next gap is measured from dismissal.
                buildPop = false;
                buildPopupPlugin = null;
                StatsReporter.report(adInfo.getUpId(), XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""), time, "");
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdListCache.saveTimestamp(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    private void dismissCurrent() {
        if (buildPopupPlugin != null) {
            buildPopupPlugin.dismiss();
            buildPopupPlugin = null;
        }
    }

    /**
     * When the MSA flag is set, a remote install is tried first with the validation info, and a
     * failed attempt falls back to launching the deeplink directly. Any throwable is logged and
     * not passed on.
     */
    private void handlePopup(AdInfo adInfo) {
        String deeplink = null;
        boolean handled = false;
        try {
            deeplink = adInfo.getDeeplink();
            if (adInfo.isHandleDeeplinkViaMsa()) {
                StatsReporter.report(adInfo.getUpId(), XorCipher.decrypt(new byte[]{}, ""), null, System.currentTimeMillis(), null);
                handled = buildRemoteInstallProxy.install(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink);
                StatsReporter.report(adInfo.getUpId(), handled ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""), null, System.currentTimeMillis(), null);
                if (!handled) {
                    reportAndLaunch(adInfo.getDeeplink(), adInfo.getPackageName());
                    return;
                }
                return;
            }
            reportAndLaunch(adInfo.getDeeplink(), adInfo.getPackageName());
        } catch (Throwable err) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), err);
        }
    }

    private void reportAndLaunch(final String deeplink, String packageName) {
        Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), deeplink);
        InstallLauncher.getInstance().launch(AppContextHelper.getContext(), deeplink, packageName);
    }

    /**
     * The holder class is initialised the first time get() is called, and Java class
     * initialisation creates the single instance exactly once, even across threads.
     */
    public static class InstanceHolder {
        private static final PopupManager INSTANCE = new PopupManager();

        private InstanceHolder() {
        }

        public static PopupManager get() {
            return INSTANCE;
        }
    }

    public static class PopupHandler extends Handler {
        /**
         * A weak reference, so a pending message does not keep the manager reachable; messages
         * that arrive after it is collected are ignored.
         */
        private WeakReference<PopupManager> buildWeakTmhc;

        public PopupHandler(Looper looper, PopupManager manager) {
            super(looper);
            buildWeakTmhc = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            if (buildWeakTmhc == null) {
                return;
            }
            PopupManager manager = buildWeakTmhc.get();
            if (manager == null) {
                return;
            }
            switch (msg.what) {
                case MSG_POPUP_CHECK: {
                    manager.drainPopupQueue();
                    break;
                }
            }
        }
    }

    /**
     * onStart runs on the worker thread before the check for an active loop; onFinish runs when
     * the loop ends, or at once if another loop is already running.
     */
    public interface PopupCallback {
        void onFinish();
        void onStart();
    }
}
