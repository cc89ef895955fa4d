/*
 * Best-effort recursive deletion. deletePath empties a directory through deleteDirectory and
 * clearDirectory, recursing into subdirectories, and then removes the path itself. Exceptions
 * inside these steps are caught and dropped, so callers get no signal when a deletion fails.
 */
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class FileDeleteUtils {
    public static void deleteDirectory(String path) {
        // Only the contents are removed here; the directory itself remains.
        clearDirectory(new File(path));
    }

    public static void deleteFile(File file) {
        try {
            file.delete();
        } catch (Exception unused) {
        }
    }

    public static void clearDirectory(File file) {
        try {
            if (file.isDirectory()) {
                // listFiles returns null for a directory that cannot be read; the resulting
                // exception is caught and ends the loop, leaving later children in place.
                for (File child : file.listFiles()) {
                    if (child.isDirectory()) {
                        deletePath(child.getAbsolutePath());
                    } else {
                        deleteFile(child);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public static void deletePath(String path) {
        try {
            File file = new File(path);
            deleteDirectory(path);
            file.delete();
        } catch (Exception unused) {
        }
    }
}
