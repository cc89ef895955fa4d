/*
 * Stream helpers that never throw. readAllBytes drains a stream into a byte array, and
 * closeQuietly closes any Closeable; both log failures instead of passing them on.
 */
package com.miui.zeus.mimo.sdk;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

import mimo_1011.xor.XorCipher;

public final class IoUtils {
    private IoUtils() {
    }

    private static final String LOG_TAG = XorCipher.decrypt(new byte[]{}, "");

    public static byte[] readAllBytes(InputStream is) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[8192];
        int read;
        try {
            // The loop stops when read returns 0 or -1. The input is closed on every path, so
            // callers cannot reuse it, and an error returns null rather than the partial data.
            while ((read = is.read(bytes, 0, 8192)) > 0) {
                bos.write(bytes, 0, read);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Logger.logError(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            return null;
        } finally {
            closeQuietly(is);
            closeQuietly(bos);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        // Null is ignored, so finally blocks can pass streams that were never opened.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (Exception e) {
                Logger.logError(LOG_TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            }
        }
    }
}
