/*
 * Static helpers that rewrite and check URLs. replaceParam performs a regex substitution for one
 * key, and replaceParams and replaceInUrls apply it across a map of keys or a list of URLs.
 * isAllowedUrl compares a URL's host with two fixed hosts and gates both replaceInUrls and
 * filterValidUrls. fillDeviceParams reads a JSON map from a query parameter, replaces each macro
 * value with a DeviceParams field passed through AndroidUtils.pxToDp, and writes the encoded JSON
 * back with replaceParam. Most parse failures are caught and turned into false, the input URL or
 * an empty value instead of an exception.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mimo_1011.xor.XorCipher;

public class UrlUtils {
    /**
     * These are the only hosts isAllowedUrl accepts. The comparison is exact and case-sensitive,
     * and it ignores scheme and port because getHost excludes them.
     */
    private static final String allowedHost = XorCipher.decrypt(new byte[]{}, "");
    private static final String altAllowedHost = XorCipher.decrypt(new byte[]{}, "");

    /**
     * Entries are applied in the map's iteration order, and each replacement works on the previous
     * result. A null or empty URL or map returns the input unchanged.
     */
    public static String replaceParams(String originalUrl, Map<String, String> paramMap) {
        String newUrl = originalUrl;
        if (!TextUtils.isEmpty(newUrl) && paramMap != null && !paramMap.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry != null) {
                    newUrl = replaceParam(newUrl, entry.getKey(), entry.getValue());
                }
            }
        }

        return newUrl;
    }

    /**
     * Returns true only when the URL has both a scheme and a host and Intent.parseUri accepts it.
     * A parse failure at either step counts as false.
     */
    public static boolean isIntentUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            Uri uri = null;

            try {
                uri = Uri.parse(url);
            } catch (Exception e) {
            }

            if (uri == null) {
                return false;
            } else {
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(host)) {
                    Intent intent = null;

                    try {
                        intent = Intent.parseUri(url, 0);
                    } catch (URISyntaxException e) {
                    }

                    return intent != null;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Returns the untrimmed input when the URL or key is empty before or after trimming. Otherwise
     * the result is built from the trimmed URL, so even a URL with no match comes back trimmed.
     */
    public static String replaceParam(String originalUrl, String key, String value) {
        String newUrl = originalUrl;
        if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(key)) {
            originalUrl = originalUrl.trim();
            key = key.trim();
            if (!TextUtils.isEmpty(originalUrl) && !TextUtils.isEmpty(key)) {
                // The key is placed into the pattern without Pattern.quote, so any regex
                // metacharacters in it act as syntax.
                String regex = XorCipher.decrypt(new byte[]{}, "") + key + XorCipher.decrypt(new byte[]{}, "");
                // replaceAll reads $ and backslash in the value as replacement syntax, and a null
                // value is concatenated as the text null.
                String replacement = key + XorCipher.decrypt(new byte[]{}, "") + value;
                newUrl = originalUrl.replaceAll(regex, replacement);
            }
        }

        return newUrl;
    }

    /**
     * Stops at the first key found among the URL's query parameter names. Null or empty inputs, an
     * unparsable URL, or a URL without query parameters all give false.
     */
    public static boolean containsAnyQueryParam(String originalUrl, List<String> keys) {
        boolean containsAny = false;
        if (!TextUtils.isEmpty(originalUrl) && keys != null && !keys.isEmpty()) {
            Uri uri = null;

            try {
                uri = Uri.parse(originalUrl);
            } catch (Exception e) {
            }

            if (uri == null) {
                return false;
            } else {
                Set<String> queries = uri.getQueryParameterNames();
                if (queries != null && !queries.isEmpty()) {
                    Iterator<String> iterator = keys.iterator();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (queries.contains(key)) {
                            containsAny = true;
                            break;
                        }
                    }

                    return containsAny;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Returns null for null input. Otherwise the result keeps the input's size and order, and only
     * URLs on the allowed hosts are rewritten while the others are copied as they are.
     */
    public static List<String> replaceInUrls(List<String> originUrls, String regionStr, boolean isIpAllowed) {
        if (originUrls == null) {
            return null;
        } else {
            Map<String, String> paramMap = new HashMap();
            // One key gets one of two fixed values chosen by isIpAllowed, and the other key gets
            // regionStr.
            paramMap.put(XorCipher.decrypt(new byte[]{}, ""), isIpAllowed ? XorCipher.decrypt(new byte[]{}, "") : XorCipher.decrypt(new byte[]{}, ""));
            paramMap.put(XorCipher.decrypt(new byte[]{}, ""), regionStr);
            List<String> newUrls = new ArrayList();
            Iterator<String> iterator = originUrls.iterator();

            while (iterator.hasNext()) {
                String originUrl = iterator.next();
                if (isAllowedUrl(originUrl)) {
                    newUrls.add(replaceParams(originUrl, paramMap));
                } else {
                    newUrls.add(originUrl);
                }
            }

            return newUrls;
        }
    }

    /**
     * Keeps allowed-host URLs in their input order. Null input returns null, and a list with no
     * allowed URLs gives an empty list.
     */
    public static List<String> filterValidUrls(List<String> originUrls) {
        if (originUrls == null) {
            return null;
        } else {
            List<String> newUrls = new ArrayList();
            Iterator<String> iterator = originUrls.iterator();

            while (iterator.hasNext()) {
                String originUrl = iterator.next();
                if (isAllowedUrl(originUrl)) {
                    newUrls.add(originUrl);
                }
            }

            return newUrls;
        }
    }

    /**
     * A null URL, a parse failure, or a URL with no host such as a relative path all return false.
     */
    public static boolean isAllowedUrl(String url) {
        if (url == null) {
            return false;
        } else {
            String host = null;

            try {
                host = Uri.parse(url).getHost();
            } catch (Exception e) {
            }

            if (host == null) {
                return false;
            } else {
                return TextUtils.equals(allowedHost, host) || TextUtils.equals(altAllowedHost, host);
            }
        }
    }

    /**
     * Returns originUrl unchanged when the parameter is absent or empty, or when its value is not
     * a JSON object of strings. Otherwise that parameter is replaced with a rebuilt JSON map whose
     * values are device numbers.
     */
    public static String fillDeviceParams(Context context, String originUrl, DeviceParams params) {
        String paramsStr = null;

        try {
            // getQueryParameter throws on opaque URIs, for example ones without a slash after the
            // scheme, and the catch turns that case into a missing parameter.
            paramsStr = Uri.parse(originUrl).getQueryParameter(XorCipher.decrypt(new byte[]{}, ""));
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(paramsStr)) {
            return originUrl;
        } else {
            Map<String, String> map = null;

            try {
                // Parsing into a LinkedHashMap keeps the JSON key order, and macroDeviceMap
                // preserves that order in the rebuilt JSON.
                map = (new Gson()).fromJson(paramsStr, (new TypeToken<LinkedHashMap<String, String>>() {
                }).getType());
            } catch (Exception e) {
            }

            if (map == null) {
                return originUrl;
            } else {
                Map<String, String> macroDeviceMap = new LinkedHashMap();
                Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (entry != null) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        // Entries with an empty key or value are left out of the rebuilt map
                        // instead of being copied.
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            // Markers are tested in this order and the first one contained wins.
                            // The whole value is replaced, not just the marker, and a value with
                            // no marker becomes "-999".
                            String deviceValue = String.valueOf(-999);
                            if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.x3));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.y3));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.x4));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.y4));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.x1));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.y1));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.x2));
                            } else if (value.contains(XorCipher.decrypt(new byte[]{}, ""))) {
                                deviceValue = String.valueOf(AndroidUtils.pxToDp(context, params.y2));
                            }

                            macroDeviceMap.put(key, deviceValue);
                        }
                    }
                }

                // If encoding fails, deviceData stays empty and the parameter is still rewritten,
                // only with an empty value.
                String deviceData = "";

                try {
                    deviceData = URLEncoder.encode(GsonHolder.getGson().toJson(macroDeviceMap), XorCipher.decrypt(new byte[]{}, ""));
                } catch (Exception e) {
                }

                // Because URL encoding turns $ and backslash into percent escapes, the JSON cannot
                // trigger replaceAll's replacement syntax.
                return replaceParam(originUrl, XorCipher.decrypt(new byte[]{}, ""), deviceData);
            }
        }
    }
}
