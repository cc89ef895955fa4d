package com.miui.zeus.mimo.sdk;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URL;

public class UrlHostUtils {
    private static final String HOST_SUFFIX_1 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String HOST_SUFFIX_2 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String HOST_SUFFIX_3 = mimo_1011.s.s.s.d(new byte[]{}, "");
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static boolean isAllowedHost(String str) {
        if (str == null) {
            return false;
        }
        Uri parse = Uri.parse(str);
        String host = parse.getHost();
        String scheme = parse.getScheme();
        if (TextUtils.isEmpty(host) || !mimo_1011.s.s.s.d(new byte[]{}, "").equals(scheme) || (!host.endsWith(HOST_SUFFIX_1) && !host.endsWith(HOST_SUFFIX_2) && !host.endsWith(HOST_SUFFIX_3))) {
            return false;
        }
        return true;
    }

    private static String getHost2(String str) {
        String str2 = "";
        try {
            str2 = new URL(str).getHost();
        } catch (Exception e) {
            Logger.logError(TAG, mimo_1011.s.s.s.d(new byte[]{}, ""), e);
        }
        Logger.logDebug(TAG, mimo_1011.s.s.s.d(new byte[]{}, "") + str2);
        return str2;
    }
}
