/*
 * Sends ad analytics through one OneTrack instance, which is built with a fixed configuration the
 * first time getInstance is called. Both tracking entry points capture their arguments and hand
 * the work to ThreadPools.scheduledPool. There, a Params bag is filled with request, app, device
 * and touch data and passed to OneTrack. trackAdEvent also picks the monitor URL list that matches
 * the event kind, rewrites it and possibly filters it, then reports any remaining URLs alongside
 * the params. fillParams gathers extra ad and event details into a second Params, serializes them
 * to JSON and stores them as one string in the main params.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import mimo_1011.xor.XorCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements AdEventTracker as a process-wide singleton, and every OneTrack call goes through the
 * oneTrack field created in the constructor.
 */
public final class OneTrackTracker implements AdEventTracker {

    /**
     * Tag handed to the SafeTask that each tracking method creates.
     */
    private static final String logTag = XorCipher.decrypt(new byte[]{}, "");
    private static final String reportTag = XorCipher.decrypt(new byte[]{}, "");
    private static final String eventName = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Volatile, so a thread that sees a non-null instance in getInstance's unlocked check also
     * sees the fully constructed tracker.
     */
    private static volatile OneTrackTracker instance;
    /**
     * Set once in the constructor and read later from pool threads by both tracking tasks.
     */
    private OneTrack oneTrack;

    private OneTrackTracker() {
        // Debug mode is taken from DebugConfig only here, at construction; setDebugMode can change
        // it afterwards.
        OneTrack.setDebugMode(DebugConfig.isDebugEnabled());
        OneTrack.setAccessNetworkEnable(AppContextHelper.getContext(), true);
        // Exception catching is on, the library runs in SDK mode and activity actions are not
        // tracked automatically.
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(XorCipher.decrypt(new byte[]{}, ""))
                .setAutoTrackActivityAction(false)
                .setAppId(XorCipher.decrypt(new byte[]{}, ""))
                .setAdEventAppId(XorCipher.decrypt(new byte[]{}, ""))
                .build();
        this.oneTrack = OneTrack.createInstance(AppContextHelper.getContext(), configuration);
        // The privacy-policy flag is set right after the instance is created, before getInstance
        // returns it to any caller.
        this.oneTrack.setCustomPrivacyPolicyAccepted(true);
        Logger.logDebug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + DebugConfig.isDebugEnabled());
    }

    /**
     * Double-checked locking. The first check avoids taking the lock once the tracker exists. The
     * second check, inside the lock, stops two threads that both saw null from building two
     * OneTrack instances.
     */
    public static OneTrackTracker getInstance() {
        if (instance == null) {
            synchronized (OneTrackTracker.class) {
                if (instance == null) {
                    instance = new OneTrackTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Changes the library's static debug mode but leaves DebugConfig as it is, so the value logged
     * at construction can differ from the current one.
     */
    public void setDebugMode(boolean isDebug) {
        OneTrack.setDebugMode(isDebug);
    }

    /**
     * Queues one custom event, and the caller's thread only builds the task. Inside the task, the
     * parameter eventName, not the static field with the same name, is the event name sent to
     * OneTrack.
     */
    @Override
    public void trackEvent(final String requestId, final String position, final String eventName, final String orderId,
                           final String adData, final long loadTime, final String reportRequestId) {
        ThreadPools.scheduledPool.execute(new SafeTask(logTag, XorCipher.decrypt(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.logInfo(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + eventName);
                Params params = new Params();
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), requestId);
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), adData);
                // Measured when the task runs, so time spent in the queue counts too. For example,
                // loadTime 1000 and a run at 1350 give 350 ms.
                long costTime = System.currentTimeMillis() - loadTime;
                Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), costTime);
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), orderId);
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), position);
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), reportRequestId);
                // Network type, SDK tag, app version code and OAID are read again for each event
                // rather than cached.
                String networkType = AndroidUtils.getNetworkType(AppContextHelper.getContext());
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), networkType);
                String sdkTag = DebugConfig.getSdkTag();
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), sdkTag);
                long versionCode = AndroidUtils.getAppVersionCode(AppContextHelper.getContext());
                Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), versionCode);
                String deviceId = DeviceIdInfo.getOaid();
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), deviceId);
                // A constant value under its own key, identical for every event.
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, ""));
                OneTrackTracker.this.oneTrack.track(eventName, params.getParams());
            }
        });
    }

    /**
     * Queues one ad event. Which adTrack overload is called depends on whether any monitor URLs
     * survive the selection, rewriting and filtering below.
     */
    @Override
    public void trackAdEvent(final AdEvent adEvent, final BaseAdInfo adInfo, final DeviceParams deviceParams,
                             final AdEventParams adEventParams, final String event) {
        ThreadPools.scheduledPool.execute(new SafeTask(logTag, XorCipher.decrypt(new byte[]{}, "")) {
            @Override
            public void execute() throws Exception {
                Logger.logInfo(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + adEvent.getName());
                // Stays null when adInfo is null, so such events go out without URLs.
                List<String> monitorUrls = null;
                Params params = new Params();
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), event);
                // The app version name is read here and again two calls later, each time under its
                // own key.
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), AndroidUtils.getAppVersionName(AppContextHelper.getContext()));
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), AppContextHelper.getContext().getPackageName());
                Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), AndroidUtils.getAppVersionCode(AppContextHelper.getContext()));
                Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), AndroidUtils.getAppVersionName(AppContextHelper.getContext()));
                // Touch coordinates and times are sent only when the caller supplied DeviceParams;
                // without them these keys are absent.
                if (deviceParams != null) {
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.downX);
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.downY);
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.upX);
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.upY);
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.downTime);
                    Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), deviceParams.upTime);
                }
                // A non-empty pass-back string is wrapped as a one-element list holding a
                // single-entry map, the shape that putMapListParam stores unchanged.
                String backValue = OneTrackTracker.this.getAdPassBackValue(adInfo);
                if (!TextUtils.isEmpty(backValue)) {
                    List<Map<String, String>> passBackList = new ArrayList<>();
                    Map<String, String> item = new HashMap<>();
                    item.put(XorCipher.decrypt(new byte[]{}, ""), backValue);
                    passBackList.add(item);
                    Params.putMapListParam(params, XorCipher.decrypt(new byte[]{}, ""), passBackList);
                }
                // Runs before the URL selection, so the JSON extras are in params whichever
                // adTrack overload is used.
                OneTrackTracker.this.fillParams(params, adEventParams, adInfo);
                if (adInfo != null) {
                    String monitorType;
                    // Each of the five handled event kinds picks its own URL list from adInfo; any
                    // other kind leaves monitorUrls null and monitorType empty.
                    if (adEvent == AdEvent.CLICK) {
                        monitorType = XorCipher.decrypt(new byte[]{}, "");
                        // Click URLs also get device values filled in. With null deviceParams,
                        // convertMonitorUrls returns null, so a click without touch data is
                        // reported without URLs.
                        monitorUrls = OneTrackTracker.this.convertMonitorUrls(deviceParams, adInfo.getClickMonitorUrls());
                    } else if (adEvent == AdEvent.VIEW) {
                        monitorType = XorCipher.decrypt(new byte[]{}, "");
                        monitorUrls = adInfo.getViewMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_START) {
                        monitorType = XorCipher.decrypt(new byte[]{}, "");
                        monitorUrls = adInfo.getPlayMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_PAUSE) {
                        monitorType = XorCipher.decrypt(new byte[]{}, "");
                        monitorUrls = adInfo.getStopMonitorUrls();
                    } else if (adEvent == AdEvent.VIDEO_FINISH) {
                        monitorType = XorCipher.decrypt(new byte[]{}, "");
                        monitorUrls = adInfo.getFinishMonitorUrls();
                    } else {
                        monitorType = "";
                    }
                    if (monitorUrls != null && !monitorUrls.isEmpty()) {
                        // The substitution uses the event string passed by the caller and is
                        // skipped for null or empty lists.
                        monitorUrls = UrlUtils.replaceInUrls(monitorUrls, event, true);
                    }
                    // Only strategy type 1 keeps the list as it is; every other type sends it
                    // through filterValidUrls.
                    if (!OneTrackTracker.this.isTrackingStrategyType(adInfo)) {
                        monitorUrls = UrlUtils.filterValidUrls(monitorUrls);
                    }
                    if (monitorUrls != null && !monitorUrls.isEmpty()) {
                        Logger.logDebug(XorCipher.decrypt(new byte[]{}, ""), XorCipher.decrypt(new byte[]{}, "") + monitorType + XorCipher.decrypt(new byte[]{}, "") + GsonHolder.getGson().toJson(monitorUrls));
                    }
                }
                // A null or empty list selects the two-argument adTrack, so OneTrack never
                // receives an empty URL list from this method.
                if (monitorUrls == null || monitorUrls.isEmpty()) {
                    OneTrackTracker.this.oneTrack.adTrack(adEvent.getName(), params.getParams());
                } else {
                    OneTrackTracker.this.oneTrack.adTrack(adEvent.getName(), params.getParams(), monitorUrls);
                }
            }
        });
    }

    /**
     * Extra fields go into a separate Params, addparams, and then land in params as one JSON
     * string. Only the time from adEventParams is written to params directly, as a number. Either
     * argument may be null, and each block checks its own source.
     */
    public void fillParams(Params params, AdEventParams adEventParams, BaseAdInfo adInfo) {
        String adEventCount = null;
        Params addparams = new Params();
        if (adInfo != null) {
            String templateType = adInfo.getTemplateType();
            Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), templateType);
            long adStyle = adInfo.getAdStyle();
            Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), adStyle);
            // Top card type and the install-guide value are added only for reward ads. When the
            // toast is not shown, a null value is passed, which putString drops.
            if (adInfo.isRewardAd()) {
                String topCardType = adInfo.getTopCardType();
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), topCardType);
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), adInfo.isShowInstallGuideToast() ? adInfo.getInstallGuideToastTypeReturnValue() : null);
            }
        }
        if (adEventParams != null) {
            AdEventInfo clickRequestInfo = adEventParams.getRequestInfo();
            if (clickRequestInfo != null) {
                String source = clickRequestInfo.getSource();
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), source);
                String position = clickRequestInfo.getPosition();
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), position);
                ClickAreaType clickArea = clickRequestInfo.getClickArea();
                // The click area tag and its mapped click type need both a click area and adInfo,
                // because adInfo.typeOf does the mapping.
                if (clickArea != null && adInfo != null) {
                    String clickTag = clickArea.getTag();
                    Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), clickTag);
                    ClickEventType clickEventType = adInfo.typeOf(clickArea);
                    // DEFAULT becomes 0, CLICK_AUTO_DOWNLOAD becomes 1 and CLICK_NO_AUTO_DOWNLOAD
                    // becomes 2; any other result adds no key.
                    if (clickEventType == ClickEventType.DEFAULT) {
                        Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), 0);
                    } else if (clickEventType == ClickEventType.CLICK_AUTO_DOWNLOAD) {
                        Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), 1);
                    } else if (clickEventType == ClickEventType.CLICK_NO_AUTO_DOWNLOAD) {
                        Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), 2);
                    }
                }
                // Each StatInfo becomes a map of x, y, width and height. Params leaves out a null
                // StatInfo and a null or empty list.
                ClickEvent traceInfo = clickRequestInfo.getTraceInfo();
                if (traceInfo != null) {
                    StatInfo touchInfo = traceInfo.touchInfo;
                    Params.putStat(addparams, XorCipher.decrypt(new byte[]{}, ""), touchInfo);
                    StatInfo adDownloadsStatInfo = traceInfo.adDownloadsStatInfo;
                    Params.putStat(addparams, XorCipher.decrypt(new byte[]{}, ""), adDownloadsStatInfo);
                    StatInfo detailStatInfo = traceInfo.detailStatInfo;
                    Params.putStat(addparams, XorCipher.decrypt(new byte[]{}, ""), detailStatInfo);
                    List<StatInfo> itemStatInfoList = traceInfo.itemStatInfoList;
                    Params.putList(addparams, XorCipher.decrypt(new byte[]{}, ""), itemStatInfoList);
                    long touchState = traceInfo.touchState;
                    Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), touchState);
                    long viewState = traceInfo.viewState;
                    Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), viewState);
                    String ssid = traceInfo.ssid;
                    Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), ssid);
                    String bssid = traceInfo.bssid;
                    Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), bssid);
                }
            }
            AdSource explorePageInfo = adEventParams.getSource();
            if (explorePageInfo != null) {
                StatInfo pageAStatInfo = explorePageInfo.statInfo;
                Params.putStat(addparams, XorCipher.decrypt(new byte[]{}, ""), pageAStatInfo);
                String pageAdList = explorePageInfo.adList;
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), pageAdList);
                String pageAdPosition = explorePageInfo.adPosition;
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), pageAdPosition);
            }
            // The value from getPlacementId is parsed as a boolean, with false as the fallback
            // passed in; an empty value adds no key.
            String isSlideInfo = adEventParams.getPlacementId();
            if (!TextUtils.isEmpty(isSlideInfo)) {
                boolean isSlide = StringUtils.parseBoolean(isSlideInfo, false);
                Params.putBoolean(addparams, XorCipher.decrypt(new byte[]{}, ""), isSlide);
            }
            // The getIndex and getCode strings are parsed as numbers with 0 as the fallback passed
            // in, so "3" gives 3; empty strings add no key.
            String clickMaterialInfo = adEventParams.getIndex();
            if (!TextUtils.isEmpty(clickMaterialInfo)) {
                long clickMaterial = StringUtils.parseInt(clickMaterialInfo, 0);
                Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), clickMaterial);
            }
            String adCount = adEventParams.getCode();
            if (!TextUtils.isEmpty(adCount)) {
                long adCountTemp = StringUtils.parseInt(adCount, 0);
                Params.putLong(addparams, XorCipher.decrypt(new byte[]{}, ""), adCountTemp);
            }
            String isInnerView = adEventParams.getSessionId();
            if (!TextUtils.isEmpty(isInnerView)) {
                Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), isInnerView);
            }
            // Unlike the fields above, the message is passed on without a check, but putString
            // still drops it when it is null or empty.
            String innerViewEvent = adEventParams.getMessage();
            Params.putString(addparams, XorCipher.decrypt(new byte[]{}, ""), innerViewEvent);
            // Kept aside and written straight into params at the end, outside the JSON extras.
            adEventCount = adEventParams.getTime();
        }
        // The night-mode flag is added whether or not adInfo and adEventParams are null.
        boolean isNightMode = AndroidUtils.isNightMode(AppContextHelper.getContext());
        Params.putBoolean(addparams, XorCipher.decrypt(new byte[]{}, ""), isNightMode);
        Map<String, Object> addParamsMap = addparams.getParams();
        // The extra parameters are sent as one JSON string
        if (!addParamsMap.isEmpty()) {
            String addParamsJson = GsonHolder.getGson().toJson(addParamsMap);
            Params.putString(params, XorCipher.decrypt(new byte[]{}, ""), addParamsJson);
        }
        if (!TextUtils.isEmpty(adEventCount)) {
            // Parsed as a long with 0 as the fallback passed in; for example, "1500" becomes 1500.
            long adEventCountTemp = StringUtils.parseLong(adEventCount, 0L);
            Params.putLong(params, XorCipher.decrypt(new byte[]{}, ""), adEventCountTemp);
        }
    }

    /**
     * Returns null when either input is null. Otherwise it builds a new list, dropping null or
     * empty entries and filling device parameters into the rest, so ["", u] yields one URL.
     */
    private List<String> convertMonitorUrls(DeviceParams deviceParams, List<String> monitorUrls) {
        if (deviceParams == null || monitorUrls == null) {
            return null;
        }
        List<String> monitorList = new ArrayList<>();
        for (int i = 0; i < monitorUrls.size(); i++) {
            String monitorUrl = monitorUrls.get(i);
            if (!TextUtils.isEmpty(monitorUrl)) {
                monitorUrl = UrlUtils.fillDeviceParams(AppContextHelper.getContext(), monitorUrl, deviceParams);
                monitorList.add(monitorUrl);
            }
        }
        return monitorList;
    }

    /**
     * A null adInfo counts as type 0, so the result is true only for a non-null adInfo whose
     * strategy type is 1.
     */
    private boolean isTrackingStrategyType(BaseAdInfo adInfo) {
        return (adInfo != null ? adInfo.getTrackingStrategyType() : 0) == 1;
    }

    /**
     * Turns an empty pass-back string into null, so the caller needs only one emptiness check; a
     * null adInfo also gives null.
     */
    private String getAdPassBackValue(BaseAdInfo adInfo) {
        String adPassBack = null;
        if (adInfo == null) {
            return null;
        }
        String result = adInfo.getAdPassBack();
        if (!TextUtils.isEmpty(result)) {
            adPassBack = result;
        }
        return adPassBack;
    }

    // Collects tracking parameters, skipping empty keys and empty values
    public static class Params {
        /**
         * A HashMap, so insertion order is not kept, and the key order in the JSON extras is not
         * fixed.
         */
        private Map<String, Object> params;

        /**
         * Private constructor, so only the enclosing tracker creates bags; the static put helpers
         * take the bag as their first argument.
         */
        private Params() {
            this.params = new HashMap();
        }

        public static void putStat(Params params, String key, StatInfo statInfo) {
            params.putStatValue(key, statInfo);
        }

        public static void putBoolean(Params params, String key, boolean value) {
            params.putBooleanValue(key, value);
        }

        public static void putLong(Params params, String key, long value) {
            params.putLongValue(key, value);
        }

        public static void putString(Params params, String key, String value) {
            params.putStringValue(key, value);
        }

        public static void putList(Params params, String key, List<StatInfo> statInfoList) {
            params.putStatList(key, statInfoList);
        }

        public static void putMapListParam(Params params, String key, List<Map<String, String>> mapList) {
            params.putMapList(key, mapList);
        }

        private void putStringValue(String key, String value) {
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            this.params.put(key, value);
        }

        /**
         * Numbers are kept even when they are zero, and only an empty key stops them.
         */
        private void putLongValue(String key, long value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            this.params.put(key, Long.valueOf(value));
        }

        /**
         * False is stored like true; only an empty key skips the entry.
         */
        private void putBooleanValue(String key, boolean value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            this.params.put(key, Boolean.valueOf(value));
        }

        /**
         * The StatInfo is flattened to a map of its x, y, width and height under four keys, so the
         * JSON shows the rectangle as a nested object.
         */
        private void putStatValue(String key, StatInfo statInfo) {
            if (TextUtils.isEmpty(key) || statInfo == null) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.x);
            map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.y);
            map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.width);
            map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.height);
            this.params.put(key, map);
        }

        /**
         * A null or empty list is skipped, but a list holding only nulls still stores an empty
         * list under the key: [null, s] gives one map, and [null] gives an empty list.
         */
        private void putStatList(String key, List<StatInfo> statInfoList) {
            if (TextUtils.isEmpty(key) || statInfoList == null || statInfoList.isEmpty()) {
                return;
            }
            List<Map<String, Object>> listMap = new ArrayList<>();
            for (StatInfo statInfo : statInfoList) {
                if (statInfo == null) {
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.x);
                map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.y);
                map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.width);
                map.put(XorCipher.decrypt(new byte[]{}, ""), statInfo.height);
                listMap.add(map);
            }
            this.params.put(key, listMap);
        }

        /**
         * The caller's list is stored by reference, not copied, and an empty list is kept.
         */
        private void putMapList(String key, List<Map<String, String>> mapList) {
            if (TextUtils.isEmpty(key) || mapList == null) {
                return;
            }
            this.params.put(key, mapList);
        }

        /**
         * Returns the live map, so later puts on this bag show up in a map that was already handed
         * out.
         */
        public Map<String, Object> getParams() {
            return this.params;
        }
    }
}
