// Stand-in for the analytics SDK's entry point, which is not in the tree: holds the settings and hands tracked events to the recorder.
package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.api.EventRecorder;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.util.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each track call turns its params into JSON and hands it to EventRecorder under the plain or ad
 * app id. Until setCustomPrivacyPolicyAccepted(true) is called, every event is dropped.
 */
public class OneTrack {
    public enum Mode { SDK }

    public enum NetType { NOT_CONNECTED, CONNECTED, UNKNOWN, WIFI, ETHERNET, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G }

    private static volatile boolean accessNetworkEnable;
    private final Configuration configuration;
    private volatile boolean customPrivacyPolicyAccepted;

    private OneTrack(Configuration configuration) {
        this.configuration = configuration;
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        AppInfo.init(context, configuration.appId);
        return new OneTrack(configuration);
    }

    public static void setDebugMode(boolean debug) {
        Logger.setDebugMode(debug);
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
        accessNetworkEnable = enable;
    }

    public static boolean isRestrictGetNetworkInfo() {
        return !accessNetworkEnable;
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
        customPrivacyPolicyAccepted = accepted;
    }

    public void track(String eventName, Map<String, Object> params) {
        record(configuration.appId, eventName, new JSONObject(params));
    }

    public void adTrack(String eventName, Map<String, Object> params) {
        record(configuration.adEventAppId, eventName, new JSONObject(params));
    }

    public void adTrack(String eventName, Map<String, Object> params, List<String> monitorUrls) {
        JSONObject props = new JSONObject(params);
        try {
            props.put("monitor_urls", new JSONArray(monitorUrls));
        } catch (Exception ignored) {
        }
        record(configuration.adEventAppId, eventName, props);
    }

    private void record(String appId, String eventName, JSONObject props) {
        if (customPrivacyPolicyAccepted) {
            EventRecorder.getInstance().record(appId, eventName, props.toString());
        }
    }
}
