/*
 * Carries one ad's fields, copied from a server BaseAdInfo, together with the local time the ad
 * was loaded. It also turns the string-valued pop parameters into usable numbers. fromAdInfo
 * returns null when the source or its Parameters is missing; otherwise it copies each field
 * through its setter. The millisecond getters share one pattern: empty text gives a default;
 * otherwise the text is read as whole seconds and multiplied by TimeUtils.SECOND_MILLIS. A parse
 * failure, or a result of zero or below, falls back to the same default. AdListCache stores
 * instances as JSON list items.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import mimo_1011.xor.XorCipher;

public class AdInfo {
    public static final String TAG = XorCipher.decrypt(new byte[] {}, "");
    private String deeplink;
    private String brand;
    private String packageName;
    private String iconUrl;
    /**
     * Public, unlike the other fields, so it can be read or written without going through the
     * setter.
     */
    public String validationInfo;
    private boolean handleDeeplinkViaMsa;
    /**
     * The ad's identity; AdListCache treats two entries with the same adId as the same ad.
     */
    private long adId;
    /**
     * Load timestamp supplied by the caller; AdListCache sorts its list by this value, oldest
     * first.
     */
    private long loadTime;
    /**
     * A count of seconds held as text; converted only when getInstallCacheMillis runs.
     */
    private String installCacheTime;
    private String downloadStartActivityClassName;
    private String firstAssetUrl;
    private String popStyle;
    private String popExposedTime;
    private String popExposedIntervalTime;
    private String popScene;
    private String upId;

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getAdId() {
        return adId;
    }

    /**
     * Example: "120" gives 120 * SECOND_MILLIS, while "", "abc", "0" and "-5" all give
     * TimeUtils.DAY_MILLIS.
     */
    public long getInstallCacheMillis() {
        if (TextUtils.isEmpty(installCacheTime)) {
            return TimeUtils.DAY_MILLIS;
        } else {
            // -1 survives a failed parse, so the positive check below routes it to the default.
            long result = -1;
            try {
                result = Long.parseLong(installCacheTime) * TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
            if (result > 0) {
                return result;
            } else {
                return TimeUtils.DAY_MILLIS;
            }
        }
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getPackageName() {
        return packageName;
    }


    /**
     * Same rule as getInstallCacheMillis, with a default of 15 seconds; "3" yields 3 seconds in
     * milliseconds.
     */
    public long getExposedIntervalMillis() {
        if (TextUtils.isEmpty(popExposedIntervalTime)) {
            return TimeUtils.SECOND_MILLIS * 15;
        } else {
            long result = -1;
            try {
                result = Long.parseLong(popExposedIntervalTime) * TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
            if (result > 0) {
                return result;
            } else {
                return TimeUtils.SECOND_MILLIS * 15;
            }

        }
    }


    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public void setFirstAssetUrl(String firstAssetUrl) {
        this.firstAssetUrl = firstAssetUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * Default is 5 seconds; "10" gives ten seconds, and "0" gives five.
     */
    public long getPopExposedMillis() {
        if (TextUtils.isEmpty(popExposedTime)) {
            return TimeUtils.SECOND_MILLIS * 5;
        } else {
            long result = -1;
            try {
                result = Long.parseLong(popExposedTime) * TimeUtils.SECOND_MILLIS;
            } catch (Exception e) {
                Logger.logError(TAG, e.getMessage());
            }
            if (result > 0) {
                return result;
            } else {
                return TimeUtils.SECOND_MILLIS * 5;
            }

        }
    }

    /**
     * @return 0 or 1; a missing or out-of-range value gives 0
     */
    public int getPopScene() {
        if (TextUtils.isEmpty(popScene)) {
            return 0;
        }
        // -1 remains when parsing fails and, like any value outside 0..1, ends as 0; "2" also
        // gives 0.
        int result = -1;
        try {
            result = Integer.parseInt(popScene);
        } catch (Exception e) {
            Logger.logError(TAG, e.getMessage());
        }

        if (result >= 0 && result <= 1) {
            return result;
        }

        return 0;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setHandleDeeplinkViaMsa(boolean handleDeeplinkViaMsa) {
        this.handleDeeplinkViaMsa = handleDeeplinkViaMsa;
    }

    /**
     * loadTime is passed in rather than read from the clock, so the caller controls the ordering
     * key the cache sorts on.
     */
    public static AdInfo fromAdInfo(BaseAdInfo adInfo, long loadTime) {
        if (adInfo == null) {
            return null;
        }

        // Without Parameters no AdInfo is built, even when the other ad fields are present.
        BaseAdInfo.Parameters parameters = adInfo.getParameters();

        if (parameters == null) {
            return null;
        }

        AdInfo result = new AdInfo();
        result.setUpId(adInfo.getUpId());
        result.setAdId(adInfo.getId());
        result.setPackageName(adInfo.getPackageName());
        result.setLoadTime(loadTime);
        result.setBrand(adInfo.getBrand());
        result.setIconUrl(adInfo.getIconUrl());
        result.setDeeplink(adInfo.getDeeplink());
        result.setFirstAssetUrl(adInfo.getFirstAssetUrl());
        result.setValidationInfo(adInfo.getValidationInfo());
        result.setHandleDeeplinkViaMsa(adInfo.isHandleDeeplinkViaMsaEnable());
        result.setDownloadStartActivityClassName(adInfo.getDownloadStartActivityClassName());
        // The five pop and cache values are kept here as raw strings; conversion and defaults
        // happen only when their getters run.
        result.setPopStyle(parameters.popStyle);
        result.setPopExposedTime(parameters.popExposedTime);
        result.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        result.setInstallCacheTime(parameters.installCacheTime);
        result.setPopScene(parameters.popScene);

        return result;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    public String getPopStyle() {
        return popStyle;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public boolean isHandleDeeplinkViaMsa() {
        return handleDeeplinkViaMsa;
    }

    public String getBrand() {
        return brand;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
