/*
 * Persists a list of AdInfo as one JSON string in a KeyValueStore, alongside a separately stored
 * count and a timestamp. Each write reads the whole list, changes it in memory and stores both the
 * JSON and the new size, so the count follows the last write. isEmpty relies on that count rather
 * than parsing the list. Ads are matched by adId, and saved lists are sorted by load time, oldest
 * first, so getFirstAd returns the earliest-loaded non-null entry. The store is created lazily and
 * shared by every static method.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mimo_1011.xor.XorCipher;

public final class AdListCache {
    public static final String TAG = XorCipher.decrypt(new byte[] {}, "");
    private static final String PREF_NAME = XorCipher.decrypt(new byte[] {}, "");
    private static final String KEY_AD_LIST = XorCipher.decrypt(new byte[] {}, "");
    private static final String KEY_AD_COUNT = XorCipher.decrypt(new byte[] {}, "");
    private static final String KEY_TIMESTAMP = XorCipher.decrypt(new byte[] {}, "");
    private static KeyValueStore prefs;

    public static void saveTimestamp(long timestamp) {
        getPrefs().putLong(KEY_TIMESTAMP, timestamp);
    }

    public static long getTimestamp() {
        return getPrefs().getLong(KEY_TIMESTAMP, 0L);
    }

    /**
     * Returns null both when nothing is stored and when the JSON cannot be parsed; callers treat
     * the two cases alike.
     */
    private static List<AdInfo> loadAdList() {
        KeyValueStore prefs = getPrefs();
        String json = prefs.getString(KEY_AD_LIST, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<AdInfo> list = null;
        try {
            list = GsonHolder.getGson().fromJson(json, new TypeToken<List<AdInfo>>() {
            }.getType());
        } catch (Exception ex) {
            Logger.logError(TAG, ex.getMessage());
        }
        return list;
    }

    public static int getAdCount() {
        return getPrefs().getInt(KEY_AD_COUNT, 0);
    }


    /**
     * Skips null slots, which a JSON null would produce; with [null, A, B] the result is A.
     */
    public static AdInfo getFirstAd() {
        List<AdInfo> adInfoList = loadAdList();
        if (adInfoList == null || adInfoList.isEmpty()) {
            return null;
        }

        int index = -1;
        int i = 0;
        while (i < adInfoList.size()) {
            if (adInfoList.get(i) != null) {
                index = i;
                break;
            }
            i++;
        }

        if (index == -1) {
            return null;
        }
        return adInfoList.get(index);
    }

    private static KeyValueStore getPrefs() {
        if (prefs == null) {
            prefs = new KeyValueStore(PREF_NAME);
        }
        return prefs;
    }

    public static boolean isEmpty() {
        return getAdCount() == 0;
    }

    /**
     * A null or empty input writes nothing. With replaceExisting, stored entries whose adId
     * matches an incoming ad are dropped and the new ones are appended: stored [1,2] plus incoming
     * [2,3] becomes [1,2',3]. Without replaceExisting, id 2 is kept twice.
     */
    public static void saveAdList(List<AdInfo> adInfoList, boolean replaceExisting) {
        if (adInfoList != null && !adInfoList.isEmpty()) {
            List<AdInfo> result = loadAdList();

            if (result != null) {
                if (replaceExisting) {
                    List<AdInfo> toRemove = new ArrayList<>();
                    for (AdInfo ad : adInfoList) {
                        int index = indexOfAd(result, ad);
                        if (index != -1) {
                            toRemove.add(result.get(index));
                        }
                    }
                    // Matches are collected first and removed afterwards, so the list is not
                    // changed while it is being searched.
                    result.removeAll(toRemove);
                }
                result.addAll(adInfoList);
            } else {
                result = adInfoList;
            }

            // Ascending by load time; entries with equal times keep their relative order, since
            // Collections.sort is stable.
            Collections.sort(result, new Comparator<AdInfo>() {
                @Override
                public int compare(AdInfo a, AdInfo b) {
                    if (a.getLoadTime() == b.getLoadTime()) {
                        return 0;
                    }
                    if (a.getLoadTime() < b.getLoadTime()) {
                        return -1;
                    }
                    return 1;
                }
            });

            String json = GsonHolder.getGson().toJson(result);
            getPrefs().putString(KEY_AD_LIST, json);
            getPrefs().putInt(KEY_AD_COUNT, result.size());
        }
    }

    public static void clear() {
        getPrefs().clear();
    }

    public static void removeAd(AdInfo ad) {
        if (isEmpty()) {
            return;
        }

        List<AdInfo> adInfoList = loadAdList();

        // The count said ads exist but the list is missing or unreadable, so the count is reset to
        // match.
        if (adInfoList == null || adInfoList.isEmpty()) {
            getPrefs().putInt(KEY_AD_COUNT, 0);
            return;
        }

        int index = indexOfAd(adInfoList, ad);
        // Only the first entry with that adId is removed.
        if (index == -1) {
            return;
        }

        adInfoList.remove(index);

        String json = GsonHolder.getGson().toJson(adInfoList);
        getPrefs().putString(KEY_AD_LIST, json);
        getPrefs().putInt(KEY_AD_COUNT, adInfoList.size());
    }

    /**
     * Returns the first position whose non-null entry carries the target's adId, or -1 if there is
     * none.
     */
    private static int indexOfAd(List<AdInfo> adInfoList, AdInfo target) {
        int index = -1;
        for (int i = 0; i < adInfoList.size(); i++) {
            AdInfo ad = adInfoList.get(i);
            if (ad != null && ad.getAdId() == target.getAdId()) {
                return i;
            }
        }
        return index;
    }
}
