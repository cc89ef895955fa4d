/*
 * Downloads an APK through the system DownloadManager into the app's external files directory,
 * naming the file by a hash of its URL, and reports each stage to a DownloadListener. download()
 * checks storage, the URL and any earlier file with the same hashed name before it enqueues a
 * request. It then registers a DownloadObserver that queries the download's row on every change
 * and maps its status to started, progress, paused, success or failure callbacks. The observer
 * unregisters itself on success or failure and resets the shared downloadId and downloading
 * fields.
 */
package com.miui.zeus.mimo.sdk;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;

import mimo_1011.xor.XorCipher;

public class AppDownloader implements Downloader {
    private static final String TAG = XorCipher.decrypt(new byte[]{}, "");
    public static final int STATUS_SUCCESSFUL = 8;

    private Context context;
    private DownloadManager downloadManager;
    private long downloadId;
    /**
     * False until the observer first sees a running status; that first sighting reports a start,
     * and later running statuses report progress instead.
     */
    public boolean downloading;
    private DownloadListener downloadListener;
    private DownloadObserver observer;
    private Handler mainHandler;
    /**
     * Holds the status from the latest query, including statuses the observer's switch ignores; it
     * starts as pending before any query.
     */
    public int lastStatus = DownloadManager.STATUS_PENDING;
    /**
     * Set when an earlier file is found or a download succeeds; installApk reads it.
     */
    public String filePath;

    public AppDownloader(Context context) {
        // Keeps the application context, so an Activity passed in is not kept alive by this object
        // or its observer.
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(XorCipher.decrypt(new byte[]{}, ""));
        this.downloading = false;
        // Each observer is given this main-looper handler, so onChange and every listener callback
        // it triggers run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Early failures and the success for an earlier file are reported at once, so setListener must
     * be called first for a listener to hear them.
     */
    public void download(String apkUrl, String title) {
        if (StoragePaths.getExternalDir(this.context) == null) {
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadFailed(this, -100);
            }
            return;
        }
        if (TextUtils.isEmpty(apkUrl)) {
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadFailed(this, -100);
            }
            return;
        }
        // The same URL always hashes to the same file name, so a finished file is reused instead
        // of being downloaded again.
        if (this.checkExistingFile(apkUrl)) {
            return;
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        // An empty title falls back to the current time in milliseconds as text.
        request.setTitle(TextUtils.isEmpty(title) ? String.valueOf(System.currentTimeMillis()) : title);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalFilesDir(this.context, XorCipher.decrypt(new byte[]{}, ""), HashUtils.hashString(apkUrl) + XorCipher.decrypt(new byte[]{}, ""));

        // The returned id is kept so that cancel() and the observer both refer to this download.
        this.downloadId = this.downloadManager.enqueue(request);
        // The observer gets the same file name given to the destination, so on success it can
        // rebuild the full path.
        this.observer = new DownloadObserver(this.downloadId, HashUtils.hashString(apkUrl) + XorCipher.decrypt(new byte[]{}, ""));
        // With notifyForDescendants set to true, changes under child URIs also reach the observer.
        this.context.getContentResolver().registerContentObserver(Uri.parse(XorCipher.decrypt(new byte[]{}, "")), true, this.observer);
    }

    @Override
    public void cancel() {
        // downloadId is zero before any enqueue and is reset to zero after success or failure, so
        // cancel() does nothing in those states.
        if (this.downloadId != 0) {
            this.downloadManager.remove(this.downloadId);
            this.context.getContentResolver().unregisterContentObserver(this.observer);
        }
    }

    @Override
    public void pause() {
        return;
    }

    @Override
    public void resume() {
        return;
    }

    /**
     * Does nothing until an earlier file is found or a download succeeds, because filePath stays
     * null until then.
     */
    public void installApk() {
        if (FileIoUtils.fileExists(this.filePath)) {
            AndroidUtils.installApk(this.context, this.filePath);
        }
    }

    public void setListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private void notifyStarted() {
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadStarted(this);
        }
    }

    private void notifyPaused() {
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadPaused(this);
        }
    }

    private void notifyProgress(int progress) {
        if (this.downloadListener != null) {
            this.downloadListener.onProgressUpdate(this, progress);
        }
    }

    private void notifySuccess(String path) {
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadSuccess(this, path);
        }
    }

    /**
     * Every failure path in this class reports the same code, -100.
     */
    private void notifyFailed() {
        Logger.logError(TAG, XorCipher.decrypt(new byte[]{}, ""));
        if (this.downloadListener != null) {
            this.downloadListener.onDownloadFailed(this, -100);
        }
    }

    /**
     * Returns true only after reporting success, which makes download() stop before enqueuing.
     */
    private boolean checkExistingFile(String url) {
        String name = HashUtils.hashString(url) + XorCipher.decrypt(new byte[]{}, "");
        String externalFilesDir = StoragePaths.getExternalDir(this.context);
        if (externalFilesDir != null) {
            String existing = externalFilesDir + XorCipher.decrypt(new byte[]{}, "") + name;
            if (FileIoUtils.fileExists(existing)) {
                this.filePath = existing;
                this.notifySuccess(existing);
                return true;
            }
        }
        return false;
    }

    public class DownloadObserver extends ContentObserver {
        private long downloadId;
        private String fileName;

        public DownloadObserver(long id, String fileName) {
            super(AppDownloader.this.mainHandler);
            this.downloadId = id;
            this.fileName = fileName;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // Every notification runs a fresh query, so one status can be reported more than once,
            // for example repeated paused callbacks.
            queryStatus();
        }

        private void queryStatus() {
            Cursor cursor = null;
            try {
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                cursor = downloadManager.query(query);
                // If the query finds no row, no callback fires and lastStatus keeps its old value.
                if (cursor != null && cursor.moveToFirst()) {
                    long downloadedSize = cursor.getLong(cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, "")));
                    long totalSize = cursor.getLong(cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, "")));
                    int currentStatus = cursor.getInt(cursor.getColumnIndex(XorCipher.decrypt(new byte[]{}, "")));
                    Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), currentStatus);
                    switch (currentStatus) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            // Clearing both fields means a later cancel() does nothing and the
                            // next running status counts as a fresh start.
                            downloading = false;
                            AppDownloader.this.downloadId = 0L;
                            Logger.logInfo(TAG, XorCipher.decrypt(new byte[]{}, ""));
                            String localPath = StoragePaths.getExternalDir(context);
                            // When the external directory is no longer available, no success is
                            // reported, but the observer is still unregistered below.
                            if (localPath != null) {
                                filePath = localPath + XorCipher.decrypt(new byte[]{}, "") + fileName;
                                AppDownloader.this.notifySuccess(filePath);
                            }
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_FAILED:
                            AppDownloader.this.downloading = false;
                            AppDownloader.this.downloadId = 0L;
                            notifyFailed();
                            context.getContentResolver().unregisterContentObserver(this);
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            notifyPaused();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""));
                            if (downloading) {
                                Logger.logDebug(TAG, XorCipher.decrypt(new byte[]{}, ""), downloadedSize, XorCipher.decrypt(new byte[]{}, ""), totalSize);
                                // Multiplying before dividing keeps integer precision: 2,500,000
                                // of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. A total
                                // of zero or less is skipped, which avoids dividing by zero.
                                if (totalSize > 0) {
                                    notifyProgress((int) ((downloadedSize * 100) / totalSize));
                                }
                            } else {
                                downloading = true;
                                notifyStarted();
                            }
                            break;
                    }
                    lastStatus = currentStatus;
                }
            } catch (Exception e) {
                Logger.logWarn(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger.logWarn(TAG, XorCipher.decrypt(new byte[]{}, ""), e);
                    }
                }
            }
        }
    }
}
