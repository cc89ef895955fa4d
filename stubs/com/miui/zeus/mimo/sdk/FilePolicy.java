// Stand-in for the ad SDK's limited video-cache file policy, which is not in the tree: marks a used file newest, then deletes the oldest files of its folder while accept() refuses the folder's size and count.
package com.miui.zeus.mimo.sdk;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

public abstract class FilePolicy implements CacheStrategy {
    public abstract boolean accept(File file, long totalSize, int totalCount);

    @Override
    public synchronized void notifyFile(File file) {
        try {
            FileUtils.touch(file);
        } catch (IOException e) {
            Log.w("FilePolicy", "touch failed: " + file, e);
        }
        List<File> files = FileUtils.listFilesByTime(file.getParentFile());
        long totalSize = 0;
        for (File f : files) {
            totalSize += f.length();
        }
        int totalCount = files.size();
        for (File f : files) {
            if (accept(f, totalSize, totalCount)) {
                break;
            }
            long size = f.length();
            if (f.delete()) {
                totalSize -= size;
                totalCount--;
            }
        }
    }
}
