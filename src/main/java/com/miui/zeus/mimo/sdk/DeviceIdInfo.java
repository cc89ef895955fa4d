/*
 * Answers questions about device identity and build state for the SDK. It offers a reflective
 * boolean lookup through the content resolver, the OAID taken from OaidManager using the
 * application context, and pass-through getters for BuildInfo flags. getDeviceIdType checks
 * several of those flags in a fixed priority order and returns the label of the first match, or
 * the fallback string when none match.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ContentResolver;
import android.content.Context;

import com.xiaomi.onetrack.util.oaid.OaidManager;

import mimo_1011.xor.XorCipher;

import java.lang.reflect.Method;

public final class DeviceIdInfo {
    private static final String fallbackId = XorCipher.decrypt(new byte[]{}, "");

    private DeviceIdInfo() {
    }

    /**
     * Loads a class and a static method that takes a ContentResolver, both named through
     * XorCipher, and invokes the method with this context's resolver. A non-Boolean result gives
     * false, and so does any exception, such as a missing class, a missing method or a failed
     * invocation.
     */
    public static boolean isEnabledByReflection(Context context) {
        try {
            Class clazz = Class.forName(XorCipher.decrypt(new byte[]{}, ""));
            Method method = clazz.getDeclaredMethod(XorCipher.decrypt(new byte[]{}, ""), new Class[]{ContentResolver.class});
            Object result = method.invoke(null, new Object[]{context.getContentResolver()});
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    public static String getOaid() {
        return OaidManager.getInstance().getOaid(AppContextHelper.getContext());
    }

    public static boolean isRooted() {
        return BuildInfo.isRooted;
    }

    public static boolean isIncrementalMatch() {
        return BuildInfo.isIncrementalMatch;
    }

    public static boolean hasFlag() {
        return BuildInfo.hasFlag;
    }

    public static boolean isProductionBuild() {
        return BuildInfo.isProductionBuild;
    }

    /**
     * The order of checks decides ties: rooted beats production build, which beats incremental
     * match. For example, a device that is both rooted and a production build gets the first
     * label.
     */
    public static String getDeviceIdType() {
        if (isRooted()) {
            return XorCipher.decrypt(new byte[]{}, "");
        }
        if (isProductionBuild()) {
            return XorCipher.decrypt(new byte[]{}, "");
        }
        if (isIncrementalMatch()) {
            return XorCipher.decrypt(new byte[]{}, "");
        }
        return fallbackId;
    }
}
