/*
 * Static file helpers for writing and reading whole files, existence checks, recursive deletion,
 * renaming and copying. Failures are reported through return values (false, null or a partly
 * filled string) and logging rather than thrown. Streams are closed with IoUtils.closeQuietly in
 * finally blocks. writeString delegates to writeBytes, deletePath to deleteRecursively, and
 * renameFile to renameTo.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import mimo_1011.xor.XorCipher;

public final class FileIoUtils {

    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");

    private static final int BUFFER_SIZE = 1024;

    private FileIoUtils() {
    }

    public static boolean writeString(String data, File target) {
        if (data == null) {
            return false;
        }
        // A line break is added before writing, so the written file ends with a newline; the bytes
        // use the platform default charset.
        data += "\n";
        return writeBytes(data.getBytes(), target);
    }

    public static boolean fileExists(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    public static boolean fileExists(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        return true;
    }

    /**
     * Reads in 1024-byte chunks until read returns 0 or -1. If opening or reading fails, the error
     * is logged and whatever was gathered so far is returned, which is an empty string for a file
     * that can't be opened. Bytes are decoded with the platform default charset.
     */
    public static String readString(File file) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len = fs.read(buffer);
            while(len > 0) {
                bytes.write(buffer, 0, len);
                len = fs.read(buffer);
            }
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""));
        } finally {
            IoUtils.closeQuietly(fs);
        }
        return bytes.toString();
    }

    public static void makeReadable(File file) {
        // Passing false as ownerOnly grants read permission to every user, not just the owner.
        file.setReadable(true, false);
    }

    public static void makeExecutable(File file) {
        // Read permission is set as well, so the file becomes readable and executable by every
        // user.
        file.setReadable(true, false);
        file.setExecutable(true, false);
    }

    public static boolean writeBytes(byte[] data, File target) {
        if (data == null) {
            return false;
        }
        FileOutputStream fo = null;
        try {
            // Opening a FileOutputStream truncates an existing target before writing.
            fo = new FileOutputStream(target);
            fo.write(data);
            fo.flush();
            return true;
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            // On failure a partly written target is deleted, so no truncated file is left behind.
            if(target.exists()) {
                target.delete();
            }
        } finally {
            IoUtils.closeQuietly(fo);
        }
        return false;
    }

    public static String getFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        String separator = File.separator;
        // Example: "a/b/c.mp4" gives "c.mp4", a path ending in a separator gives an empty string,
        // and "c.mp4" with no separator gives null.
        int index = filePath.lastIndexOf(separator);
        if (index >= 0) {
            return filePath.substring(index + 1);
        }
        return null;
    }

    public static void deleteRecursively(File path) {
        if (path == null) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory. When listFiles
        // returns null, only the final delete is tried.
        if(path.isDirectory()) {
            File[] files = path.listFiles();
            if (files != null) {
                for(File child : files) {
                    deleteRecursively(child);
                }
            }
        }
        path.delete();
    }

    public static void deletePath(String filePath) {
        if(TextUtils.isEmpty(filePath)) {
            return;
        }

        deleteRecursively(new File(filePath));
    }

    public static void clearDirectory(File dir) {
        if (dir == null) {
            return;
        }
        // Unlike deleteRecursively, dir itself stays; each nested directory is emptied first, then
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for(File child : files) {
                if(child.isDirectory()) {
                    clearDirectory(child);
                }
                child.delete();
            }
        }

    }


    public static boolean renameFile(String src, String desc) {
        if(TextUtils.isEmpty(src) || TextUtils.isEmpty(desc)) {
            return false;
        }

        return renameTo(new File(src), new File(desc));
    }

    private static boolean renameTo(File source, File dest) {
        boolean out = false;
        try {
            // renameTo signals an ordinary failure with false; thrown exceptions are logged and
            // also give false.
            out = source.renameTo(dest);
        } catch (Exception e) {
            Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
        }
        return out;
    }

    public static boolean copyFile(String filePath, String desPath, String fileCopyName) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        File file = new File(filePath);
        if (!file.exists() || !file.isFile()) {
            return false;
        }

        File desFolder = new File(desPath);
        // Missing destination folders are created, then checked again, because mkdirs can fail or
        // the path can name a file.
        if (!desFolder.exists()) {
            desFolder.mkdirs();
        }
        if (!desFolder.exists() || !desFolder.isDirectory()) {
            return false;
        }

        InputStream in = null;
        // A failure to open is swallowed and shows up as in being null below.
        try {
            in = new FileInputStream(filePath);
        } catch (Exception ignore) {
        }
        if (in == null) {
            return false;
        }

        // fileCopyName is resolved inside desFolder, and an existing file of that name is
        // overwritten.
        File fileCopy = new File(desFolder, fileCopyName);
        FileOutputStream ops = null;
        try {
            ops = new FileOutputStream(fileCopy);
            int read;
            byte[] opsBuffer = new byte[2048];
            while ((read = in.read(opsBuffer)) != -1) {
                ops.write(opsBuffer, 0, read);
            }
            ops.flush();
        } catch (Exception ignore) {
            // A partial copy is deleted; the finally block still closes both streams before false
            // is returned.
            fileCopy.delete();
            return false;
        } finally {
            IoUtils.closeQuietly(ops);
            IoUtils.closeQuietly(in);
        }

        if (!fileCopy.exists() || !fileCopy.isFile()) {
            return false;
        }

        return true;
    }
}
