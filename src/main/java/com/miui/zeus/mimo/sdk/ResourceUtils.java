package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;

import mimo_1011.xor.XorCipher;

/**
 * Looks up resource identifiers by name in the app's own package, with one helper for each
 * resource type name, and reads int-array fields from a generated class by reflection.
 */
public class ResourceUtils {
    /**
     * Resources.getIdentifier returns 0 when no resource of that type and name exists, so callers
     * get 0 instead of an exception.
     */
    public static int getResourceOfKind(String typename, String name) {
        Context context = AppContextHelper.getContext();
        return context.getResources().getIdentifier(name, typename, context.getPackageName());
    }

    public static int getTypedResourceB(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getTypedResourceC(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getDrawableId(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getLayoutId(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getViewId(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getTypedResourceG(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getStyleId(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);
    }

    public static int getResourceId(String name) {
        return getResourceOfKind(XorCipher.decrypt(new byte[]{}, ""), name);

    }

    /**
     * Loads the class named by the app package plus a decrypted suffix and returns the public
     * static field whose name matches exactly. Any error, including a missing class or a field
     * that is not an int array, gives an empty array, as does a name that matches no field.
     */
    public static int[] getIntArrayField(Context context, String arrayFieldName) {
        try {
            Class<?> targetClass = Class.forName(context.getPackageName() + XorCipher.decrypt(new byte[]{}, ""));
            for (Field field : targetClass.getFields()) {
                if (TextUtils.equals(field.getName(), arrayFieldName)) {
                    return (int[])field.get(null);
                }
            }
        } catch (Throwable e) {
        }
        return new int[0];
    }
}
