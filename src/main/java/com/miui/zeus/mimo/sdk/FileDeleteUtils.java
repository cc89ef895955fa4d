package com.miui.zeus.mimo.sdk;

import java.io.File;

public class FileDeleteUtils {
    public static void deleteDirectory(String str) {
        clearDirectory(new File(str));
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
                for (File file2 : file.listFiles()) {
                    if (file2.isDirectory()) {
                        deletePath(file2.getAbsolutePath());
                    } else {
                        deleteFile(file2);
                    }
                }
            }
        } catch (Exception unused) {
        }
    }

    public static void deletePath(String str) {
        try {
            File file = new File(str);
            deleteDirectory(str);
            file.delete();
        } catch (Exception unused) {
        }
    }
}
