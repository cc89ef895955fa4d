/*
 * Static argument checks that throw the standard runtime exceptions when a condition fails.
 */
package com.miui.zeus.mimo.sdk;

import java.util.Objects;

public final class Preconditions {
    /**
     * Calling getClass on a null element throws NullPointerException, so the first null stops the
     * scan; a null array fails when its length is read.
     */
    public static void requireAllNonNull(Object... objects) {
        int length = objects.length;

        for(int i = 0; i < length; ++i) {
            Object o = objects[i];
            o.getClass();
        }

    }

    public static void checkArgument(boolean expression) {
        if(!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T reference) {
        if(reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static void checkArgumentWithMessage(boolean expression, String message) {
        if(!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * The message is passed to Objects.requireNonNull unchanged and is not formatted as a
     * template.
     */
    public static <T> T checkNotNullWithMessage(T reference, String errorMessageTemplate) {
        return Objects.requireNonNull(reference, errorMessageTemplate);
    }
}
