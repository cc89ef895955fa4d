// Stand-in for the ad SDK's ad data, which is not in the tree: the fields of one ad as the server sends them.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Only the two setters write any field here and clickEventTypes is never filled, so every getter
 * gives null, 0 or false and typeOf always falls back to ClickEventType.DEFAULT.
 */
public class BaseAdInfo {
    private long id;
    private String upId;
    private String packageName;
    private String brand;
    private String iconUrl;
    private String deeplink;
    private String firstAssetUrl;
    private String validationInfo;
    private boolean handleDeeplinkViaMsaEnable;
    private String downloadStartActivityClassName;
    private String actionUrl;
    private long downloadStartTime;
    private Parameters parameters;
    private String templateType;
    private long adStyle;
    private boolean rewardAd;
    private String topCardType;
    private boolean showInstallGuideToast;
    private String installGuideToastType;
    private final Map<ClickAreaType, ClickEventType> clickEventTypes = new EnumMap<>(ClickAreaType.class);
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private int trackingStrategyType;
    private String adPassBack;
    private boolean popupActivate;
    private long refreshInterval;
    private int circulationMaxTime;

    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    public long getId() {
        return id;
    }

    public String getUpId() {
        return upId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBrand() {
        return brand;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getFirstAssetUrl() {
        return firstAssetUrl;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public boolean isHandleDeeplinkViaMsaEnable() {
        return handleDeeplinkViaMsaEnable;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public String getTemplateType() {
        return templateType;
    }

    public long getAdStyle() {
        return adStyle;
    }

    public boolean isRewardAd() {
        return rewardAd;
    }

    public String getTopCardType() {
        return topCardType;
    }

    public boolean isShowInstallGuideToast() {
        return showInstallGuideToast;
    }

    public String getInstallGuideToastTypeReturnValue() {
        return installGuideToastType;
    }

    public ClickEventType typeOf(ClickAreaType clickArea) {
        ClickEventType type = clickEventTypes.get(clickArea);
        return type == null ? ClickEventType.DEFAULT : type;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public int getTrackingStrategyType() {
        return trackingStrategyType;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public boolean isPopupActivate() {
        return popupActivate;
    }

    public void setRefreshInterval(long refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setCirculationMaxTime(int circulationMaxTime) {
        this.circulationMaxTime = circulationMaxTime;
    }
}
