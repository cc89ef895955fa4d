/*
 * Checks URLs against a host rule. isAllowedHost accepts a URL only when its scheme equals a fixed
 * constant and its host ends with one of three suffix constants. getHost extracts a host with
 * java.net.URL; on a parse failure it logs the error and returns its initial "" value.
 */
package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

public class UrlHostUtils {
    private static final String HOST_SUFFIX_1 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String HOST_SUFFIX_2 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String HOST_SUFFIX_3 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static boolean isAllowedHost(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String scheme = uri.getScheme();
        // A URL is rejected if the host is missing, the scheme differs, or the host matches none
        // of the suffixes; the scheme is compared exactly as Uri.getScheme returns it.
        if (TextUtils.isEmpty(host) || !mimo_1011.s.s.s.d(new byte[]{}, "").equals(scheme) || (!host.endsWith(HOST_SUFFIX_1) && !host.endsWith(HOST_SUFFIX_2) && !host.endsWith(HOST_SUFFIX_3))) {
            return false;
        }
        return true;
    }

    private static String getHost(String url) {
        String host = "";
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        Logger.logDebug(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + host);
        return host;
    }
}
