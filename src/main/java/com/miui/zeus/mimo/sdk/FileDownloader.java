/*
 * Downloads URLs to local files on a fixed pool of four threads and reports the results through
 * the base class's success and failure hooks. download() records each URL in a synchronized set of
 * in-flight URLs and queues a DownloadTask for it. A URL already in the set, or an empty
 * destination, is ignored, so repeated requests for the same URL collapse into one. The task
 * fetches the URL with a three-minute timeout, writes the body to the destination path, and
 * removes the URL from the set on each of its return paths so the URL can be requested again.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.diagnosis.DiagnosisStep;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mimo_1011.xor.XorCipher;

public class FileDownloader extends BaseDownloader {

    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    /**
     * Three minutes in milliseconds, used as the timeout for each request.
     */
    public static final int TIMEOUT = 3 * TimeUtils.MINUTE_MILLIS;
    private Context context;
    private ExecutorService downloadExecutor;
    /**
     * This set is touched by caller threads and by pool threads. The synchronized wrapper makes
     * single calls thread-safe, and the synchronized download() makes its contains-then-add check
     * atomic across callers.
     */
    private Set<String> downloadingUrls;

    public FileDownloader(Context context) {
        downloadingUrls = Collections.synchronizedSet(new HashSet<String>());
        downloadExecutor = Executors.newFixedThreadPool(4);
        // Only the application context is kept, so the downloader does not hold on to the context
        // object it was given.
        this.context = context.getApplicationContext();
    }

    @Override
    public synchronized void download(String url, String dst, DownloadCallback downloadCallback) {
        if (!downloadingUrls.contains(url) && !TextUtils.isEmpty(dst)) {
            downloadingUrls.add(url);
            downloadExecutor.execute(new DownloadTask(url, dst, downloadCallback));
        }
    }

    public class DownloadTask implements Runnable {
        private String url;
        private String filePath;
        private DownloadCallback callback;

        public DownloadTask(String url, String filePath, DownloadCallback callback) {
            this.url = url;
            this.filePath = filePath;
            this.callback = callback;
        }

        @Override
        public void run() {
            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.executeWithTimeout(HttpRequest.create(this.url, this.callback.getRequestTag(), true), TIMEOUT);
            // A null response and a non-success status are both reported as failure code -1, after
            // logging which of the two cases happened.
            if (response == null || !response.isSuccessful()) {
                if (response == null) {
                    Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""));
                } else if (TextUtils.isEmpty(response.getMessage())) {
                    Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, "") + response.getStatusCode() + XorCipher.decrypt(new byte[]{}, "") + url);
                } else {
                    Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, "") + response.getStatusCode() + XorCipher.decrypt(new byte[]{}, "") + response.getMessage() + XorCipher.decrypt(new byte[]{}, "") + url);
                }
                FileDownloader.this.downloadingUrls.remove(this.url);
                FileDownloader.this.onDownloadFailed(this.url, -1);
                return;
            }
            InputStream responseStream = response.getInputStream();
            FileOutputStream os = null;
            if (responseStream != null) {
                try {
                    // From API 26 on, java.nio's Files.copy writes the stream and overwrites any
                    // existing file. Earlier versions lack java.nio.file, so the body is copied in
                    // a manual read/write loop that ends when read returns -1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Files.copy(responseStream, Paths.get(this.filePath), StandardCopyOption.REPLACE_EXISTING);
                    } else {
                        byte[] buffer = new byte[8192];
                        os = new FileOutputStream(this.filePath);
                        while (true) {
                            int read = responseStream.read(buffer, 0, 1024);
                            if (read == -1) {
                                break;
                            }
                            os.write(buffer, 0, read);
                        }
                    }
                } catch (Exception e) {
                    // An exception logs the error, reports failure and sends a diagnosis report
                    // under the request's tag. The finally block still closes both streams and
                    // clears the URL.
                    Logger.logError(FileDownloader.TAG, XorCipher.decrypt(new byte[]{}, "") + e.getMessage() + XorCipher.decrypt(new byte[]{}, "") + this.url);
                    FileDownloader.this.onDownloadFailed(this.url, -1);
                    AdStateManager.report(this.callback.getRequestTag(), ExceptionFormatter.format(DiagnosisStep.KEY_EXCEPTION_WHEN_DOWNLOAD_TO_FILE, e));
                    return;
                } finally {
                    IoUtils.closeQuietly(os);
                    IoUtils.closeQuietly(responseStream);
                    Set<String> set = FileDownloader.this.downloadingUrls;
                    // The isEmpty check only skips a removal that would do nothing.
                    if (set != null && !set.isEmpty()) {
                        FileDownloader.this.downloadingUrls.remove(this.url);
                    }
                }
            } else {
                FileDownloader.this.downloadingUrls.remove(this.url);
                FileDownloader.this.onDownloadFailed(this.url, -1);
                return;
            }
            // Success is reported only after the finally block has closed the streams and removed
            // the URL.
            FileDownloader.this.onDownloadSuccess(this.url, this.callback);
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the downloader's own in-flight set, the same instance that download() and the tasks
     * change.
     */
    public static Set getDownloadingUrls(FileDownloader fileDownloader) {
        return fileDownloader.downloadingUrls;
    }
}
