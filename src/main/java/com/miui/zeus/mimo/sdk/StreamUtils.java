/*
 * Stream helpers. readAllBytes drains an InputStream into a byte array and closes the stream even
 * when a read fails. closeQuietly closes a Closeable and logs, rather than throws, any failure.
 */
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    private static final String TAG = mimo_1011.s.s.s.d(new byte[]{}, "");

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        return readAllBytes(inputStream, 1024);
    }

    public static byte[] readAllBytes(InputStream inputStream, int bufferSize) throws IOException {
        if (inputStream == null) {
            // Null input gives null, not an empty array, so callers must check for it.
            return null;
        }
        // A buffer size of zero or less is raised to 1, so read always gets a usable buffer; the
        // one-argument overload uses 1024.
        int size = Math.max(1, bufferSize);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[size];
        try {
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            // Closing happens in finally, so the stream is closed even if read throws, and the
            // IOException still reaches the caller.
            inputStream.close();
        }
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null && (closeable instanceof Closeable)) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log.e(SwitchableLogger.withPrefix(TAG), mimo_1011.s.s.s.d(new byte[]{}, ""), e);
            }
        }
    }
}
