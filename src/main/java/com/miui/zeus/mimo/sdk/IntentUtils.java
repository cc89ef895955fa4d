/*
 * Pins an Intent to one app's package by choosing among the activities that can handle it, so
 * launching it goes straight to that app. bindIntentPackage skips null or scheme-less intents,
 * findResolveInfo ranks the candidates, and matchesDataAuthority tests whether a candidate's
 * filter names the host of the intent's data URI.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentUtils {
    private IntentUtils() {
    }

    /**
     * 从可处理该 intent 的 activity 中选出一个，并把它的包名设置到 intent 上
     */
    public static void bindIntentPackage(Intent intent, Context context) {
        // Intents without a scheme are left as they are.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo resolveInfo = findResolveInfo(intent, context);
        // Null means no handler was found; the intent then stays unpinned.
        if (resolveInfo == null) {
            return;
        }
        intent.setPackage(resolveInfo.activityInfo.packageName);
    }

    /**
     * 查找intent所要启动的目标activity信息
     */
    private static ResolveInfo findResolveInfo(Intent intent, Context context) {
        ResolveInfo res = null;
        PackageManager pkgManager = context.getPackageManager();
        List<ResolveInfo> infos = pkgManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (infos == null) {
            return res;
        }
        if (infos.size() == 1) {
            res = infos.get(0);
        } else if (infos.size() > 1) {
            // Sorting by display label makes the first-match scan below and the infos.get(0)
            // fallback the same on every call.
            Collections.sort(infos, new ResolveInfo.DisplayNameComparator(pkgManager));
            ResolveInfo fallbackInfo = null;
            ResolveInfo preferredInfo = null;
            // Scans every candidate; if one package appears more than once, the last entry in
            // label order is kept.
            for (ResolveInfo info : infos) {
                if (TextUtils.equals(info.activityInfo.packageName, mimo_1011.s.s.s.d(new byte[]{}, ""))) {
                    fallbackInfo = info;
                } else if (TextUtils.equals(info.activityInfo.packageName, mimo_1011.s.s.s.d(new byte[]{}, ""))) {
                    preferredInfo = info;
                }
            }
            // A preferred package wins over any authority match.
            if (preferredInfo != null) {
                res = preferredInfo; // 优先返回首选包
                return res;
            }
            // Next choice is the first candidate, in label order, whose filter declares the URI's
            // host.
            for (ResolveInfo info : infos) {
                if (matchesDataAuthority(intent, info)) {
                    res = info;
                    break;
                }
            }
            // Last resort is the fallback package if present, otherwise the first by label; an
            // empty list skips all branches and returns null.
            if (res == null) {
                if (fallbackInfo != null) {
                    res = fallbackInfo;
                } else {
                    res = infos.get(0);
                }
            }
        }
        return res;
    }

    private static boolean matchesDataAuthority(Intent intent, ResolveInfo info) {
        Uri data = intent.getData();
        // Without a data URI there is no host to match.
        if (data == null) {
            return false;
        }
        if (info.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> iter = info.filter.authoritiesIterator();
            if (iter != null) {
                while (iter.hasNext()) {
                    IntentFilter.AuthorityEntry entry = iter.next();
                    if (TextUtils.equals(entry.getHost(), data.getHost())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
