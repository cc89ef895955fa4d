/*
 * Buffers key/value string pairs in per-name files under the app's files directory and reads them
 * back. A lazily created singleton owns one HandlerThread. write and flush only post a WriteTask
 * or FlushTask to that thread, so file work runs off the caller's thread in posting order. Each
 * record is one line: a JSON object holding the key and value, turned into bytes by ByteConverter
 * and then Base64-encoded. writeRecord, clearFile and readRecords are synchronized, but
 * readRecords is static, so it locks the class rather than the instance.
 */
package com.xiaomi.onetrack.thread2;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.miui.zeus.mimo.sdk.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.xor.XorCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonFileStore {
    private static final String tag = XorCipher.decode(new byte[]{}, "");
    /**
     * volatile so the double-checked creation in ensureInstance hands other threads a fully
     * constructed store.
     */
    private static volatile JsonFileStore instance;
    private static String threadName = XorCipher.decode(new byte[]{}, "");
    /**
     * Stays null if starting the thread fails; write and flush then drop every call without
     * notice.
     */
    private Handler handler;
    private static final String cacheDirName = XorCipher.decode(new byte[]{}, "");
    /**
     * Formatted with the caller's file name in writeRecord, clearFile and readRecords alike, so
     * records written under a name are found and cleared under that same name.
     */
    private static String fileNameFormat = XorCipher.decode(new byte[]{}, "");

    public static final String keyName = XorCipher.decode(new byte[]{}, "");
    public static final String keyValue = XorCipher.decode(new byte[]{}, "");

    private JsonFileStore() {
        try {
            HandlerThread handlerThread = new HandlerThread(threadName);
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Throwable throwable) {
            Logger.error(XorCipher.decode(new byte[]{}, ""),  XorCipher.decode(new byte[]{}, "") + throwable.getMessage());
        }
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each creating
     * a store.
     */
    public static void ensureInstance(){
        if (instance == null) {
            synchronized(JsonFileStore.class) {
                if (instance == null) {
                    instance = new JsonFileStore();
                }
            }
        }
    }

    public static JsonFileStore getInstance() {
        if (instance == null) {
            ensureInstance ();
        }
        return instance;
    }

    /**
     * Resolved on every call from the application context, so AppInfo must already hold a context
     * before any file operation runs.
     */
    private static String getCacheDir() {
        return AppInfo.getContext().getFilesDir().getAbsolutePath() + File.separator + cacheDirName;
    }

    public synchronized void flush(String fileName) {
        // TextUtils.isEmpty covers both null and empty names.
        if (handler == null || TextUtils.isEmpty(fileName)) { return; }
        handler.post(new FlushTask(this, fileName));
    }

    public void write(final String fileName, final String key, final String value) {
        // Only a missing handler, file name or key drops the call; the value is not checked here.
        if (handler == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(key)) {
            return;
        }
        handler.post(new WriteTask(this,fileName, key,value));
    }

    /**
     * Appends one record line, first creating the file and its parent directories if they are
     * missing.
     */
    synchronized void writeRecord(String fileName,String key,String value) {
        File file;
        FileWriter fw=null;
        BufferedWriter bw=null;
        try {
            file = new File(getCacheDir(),String.format(fileNameFormat,fileName));
            if (!file.exists()) {
                // createNewFile needs the parent directory to exist, so it is created first when
                // absent.
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath()).mkdirs();
                    file.createNewFile();
                }
            }
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(keyName,key);
            jsonObj.put(keyValue,value);
            // 每条记录占一行：先转换为字节，再 Base64 编码
            byte[] content = ByteConverter.toBytes(jsonObj.toString());
            // Append mode keeps earlier records, and newLine ends each record so readRecords can
            // split on lines.
            fw = new FileWriter(file,true);
            bw = new BufferedWriter(fw);
            String contentBase64 = Base64Codec.encode(content);
            bw.write(contentBase64);
            bw.newLine();
        } catch (Throwable t) {
            Logger.error(tag, XorCipher.decode(new byte[]{}, "") + t.getMessage());
        } finally {
            // The BufferedWriter is closed first so its buffer reaches fw before fw itself is
            // closed.
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }
    }

    /**
     * Deletes the first regular file whose name matches the formatted name, ignoring case; a
     * missing cache directory makes this a no-op.
     */
    public synchronized void clearFile(String fileName) {
        try {
            File fileDir = new File(getCacheDir());
            if (!fileDir.exists() || !fileDir.isDirectory()) { return; }
            String key = String.format(fileNameFormat, fileName);
            File[] files = fileDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isFile()) { continue;  }
                if (files[i].getName().equalsIgnoreCase(key)) {
                    files[i].delete();
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(tag, XorCipher.decode(new byte[]{}, "") + e.toString());
        }
    }

    /**
     * Returns null when the file does not exist, an empty list for an empty file, and otherwise
     * one JSONObject per line in file order.
     */
    public static synchronized List<JSONObject> readRecords(String fileName) {
        File file;
        FileReader fr = null;
        BufferedReader br = null;
        List<JSONObject> list = null;
        try {
            file = new File(getCacheDir(),String.format(fileNameFormat,fileName));
            if (!file.exists()) {
                return null;
            }
            list = new ArrayList<>();
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line = null;
            // A line that fails Base64 or JSON decoding ends the loop, but the records already
            // read are still returned.
            while ((line = br.readLine()) != null) {
                byte[] lineBytes = Base64Codec.decode(line);
                String content = ByteConverter.toText(lineBytes);
                JSONObject jsonObj = new JSONObject(content);
                list.add(jsonObj);
            }
        } catch (Exception e) {
            Logger.error(tag, XorCipher.decode(new byte[]{}, "") + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(br);
            IoUtils.closeQuietly(fr);
        }
        return list;
    }

}
