/*
 * Keeps a small local log of tag and message pairs in dated files under the app's files directory
 * and hands them back later to a callback. Each record is a JSON object that ByteConverter.toBytes
 * turns into bytes, which are Base64-encoded and written as one line; readLogs reverses this with
 * Base64Codec.decode and ByteConverter.toText. Two volatile flags coordinate sending: hasData says
 * the files may hold records, and sending says a CachedLogSender is running. sendCached starts a
 * sender only when both flags allow it, and the sender clears sending when done. The file methods
 * are synchronized on the class, so writes, reads and deletions do not interleave.
 */
package com.xiaomi.onetrack.thread2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.app.AppInfo;
import com.miui.zeus.mimo.sdk.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.TaskExecutor;
import mimo_1011.xor.XorCipher;

import org.json.JSONObject;

public class LogFileStore {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Read and written only through isPaused and setPaused; the write path here does not check it.
     */
    private static boolean paused = false;
    private static final String dirName = XorCipher.decrypt(new byte[]{}, "");
    private static String fileNameFormat = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_TAG = XorCipher.decrypt(new byte[]{}, "");
    public static final String KEY_MESSAGE = XorCipher.decrypt(new byte[]{}, "");
    /**
     * SimpleDateFormat is not thread-safe, but every use is inside a synchronized static method,
     * so only one thread formats at a time.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(XorCipher.decrypt(new byte[]{}, ""));
    /**
     * Starts true so the first canSend after start-up passes before anything is written;
     * appendRecord and readLogs set it, and cleanupLogs clears it once the directory is empty or
     * missing.
     */
    private static volatile boolean hasData = true;
    private static volatile boolean sending = false;
    public static final long STATE_IDLE = 0;
    public static final long STATE_PENDING = 1;
    public static final long STATE_SENT = 2;

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Writes on the caller's thread; logAsync submits a LogWriteTask to TaskExecutor instead.
     */
    public static void writeLog(String tag, String message) {
        appendRecord(tag, message);
    }

    private static synchronized void appendRecord(String tag, String message) {
        BufferedWriter bufferedWriter = null;
        FileWriter fileWriter = null;
        String dateStr = dateFormat.format(new Date());
        // Today's formatted date is substituted into the name pattern, so records land in one file
        // per date value, and a new file starts when the formatted date changes.
        String fileName = String.format(fileNameFormat, dateStr);
        File logFile = new File(getLogDir(), fileName);
        try {
            // Missing parent directories are created first because createNewFile fails when the
            // directory does not exist.
            if (!logFile.exists()) {
                if (logFile.getParentFile().exists()) {
                    logFile.createNewFile();
                } else {
                    new File(logFile.getParentFile().getAbsolutePath()).mkdirs();
                    logFile.createNewFile();
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_TAG, tag);
            jsonObject.put(KEY_MESSAGE, message);
            byte[] bytes = ByteConverter.toBytes(jsonObject.toString());
            // Append mode keeps the earlier records already in today's file.
            fileWriter = new FileWriter(logFile, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(Base64Codec.encode(bytes));
            bufferedWriter.newLine();
            hasData = true;
        } catch (Exception e) {
            Logger.error(TAG, XorCipher.decrypt(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        } finally {
            // Closing the buffered writer flushes the written line into the file.
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    /**
     * Returns the value it was given, so a caller can set and test the flag in one expression.
     */
    public static boolean setSending(boolean marker) {
        sending = marker;
        return marker;
    }

    private static String getLogDir() {
        return AppInfo.getContext().getFilesDir().getAbsolutePath() + File.separator + dirName;
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }

    public static boolean isFirstRun() {
        File file = new File(AppInfo.getContext().getFilesDir(), XorCipher.decrypt(new byte[]{}, ""));
        return !file.exists();
    }

    /**
     * A send may start only when none is running and the files may contain records.
     */
    public static boolean canSend() {
        return !sending && hasData;
    }

    public static void logAsync(String tag, String message) {
        TaskExecutor.execute(new LogWriteTask(tag, message));
    }

    /**
     * Synchronized so that two callers cannot both pass the checks and start two senders. It also
     * requires a non-null sender and the marker file checked by isFirstRun to be absent. sending
     * is set before the task is queued, and CachedLogSender resets it after its run.
     */
    public static synchronized void sendCached(com.xiaomi.onetrack.api.LogCallback sender) {
        if (!canSend()) {
            return;
        }
        if (sender == null || !isFirstRun()) {
            return;
        }
        sending = true;
        TaskExecutor.execute(new CachedLogSender(sender));
    }

    // Creates one of the two marker files and removes the other
    public static void switchMarker(boolean mark) {
        File firstFile = new File(AppInfo.getContext().getFilesDir(), XorCipher.decrypt(new byte[]{}, ""));
        File secondFile = new File(AppInfo.getContext().getFilesDir(), XorCipher.decrypt(new byte[]{}, ""));
        // If createNewFile throws, the other file is not deleted, and the error is logged with the
        // requested mark.
        try {
            if (mark) {
                firstFile.createNewFile();
                if (secondFile.exists()) {
                    secondFile.delete();
                }
            } else {
                secondFile.createNewFile();
                if (firstFile.exists()) {
                    firstFile.delete();
                }
            }
        } catch (IOException e) {
            String strMessage = XorCipher.decrypt(new byte[]{}, "") + mark + XorCipher.decrypt(new byte[]{}, "");
            Logger.error(TAG, strMessage, e);
        }
    }

    /**
     * With all set, every plain file in the log directory is deleted; otherwise today's file,
     * matched ignoring case, is kept. Subdirectories are not deleted here.
     */
    public static synchronized void cleanupLogs(boolean all) {
        try {
            File logDir = new File(getLogDir());
            if (logDir.exists() && logDir.isDirectory()) {
                String dateStr = dateFormat.format(new Date());
                String fileName = String.format(fileNameFormat, dateStr);
                File[] logFiles = logDir.listFiles();
                for (int i = 0; i < logFiles.length; i++) {
                    if (logFiles[i].isFile() && (all || !logFiles[i].getName().equalsIgnoreCase(fileName))) {
                        logFiles[i].delete();
                    }
                }
                // hasData is cleared only when nothing at all remains, so keeping today's file
                // leaves the flag unchanged.
                if (logDir.listFiles().length == 0) {
                    hasData = false;
                }
            } else {
                hasData = false;
            }
        } catch (Exception e) {
            String strMessage = XorCipher.decrypt(new byte[]{}, "") + e.toString();
            Logger.error(TAG, strMessage);
            e.printStackTrace();
        }
    }

    public static synchronized List<JSONObject> readLogs() {
        BufferedReader bufferedReader = null;
        FileReader fileReader = null;
        String dateStr = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, dateStr);
        File logFile = new File(getLogDir(), fileName);
        // Only today's file is read; when it is absent the method returns null rather than an
        // empty list, and CachedLogSender checks for both.
        if (!logFile.exists()) {
            return null;
        }
        List<JSONObject> logList = new ArrayList<>();
        try {
            fileReader = new FileReader(logFile);
            bufferedReader = new BufferedReader(fileReader);
            // Lines are decoded one at a time. A line that fails to decode or parse ends the loop
            // through the catch, and the records parsed before it are still returned.
            while (true) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    String json = ByteConverter.toText(Base64Codec.decode(line));
                    logList.add(new JSONObject(json));
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            String strMessage = XorCipher.decrypt(new byte[]{}, "") + e.toString();
            Logger.error(TAG, strMessage);
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keep only the newest 200 entries
        if (logList.size() > 200) {
            // For example, 250 records keep the ones at indexes 50 to 249, as a view of the
            // original list.
            logList = logList.subList(logList.size() - 200, logList.size());
        }
        // An empty result leaves hasData as it was.
        if (logList.size() > 0) {
            hasData = true;
        }
        return logList;
    }
}
