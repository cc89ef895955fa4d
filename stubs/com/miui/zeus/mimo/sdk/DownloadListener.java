// Stand-in for the ad SDK's download listener, which is not in the tree: cache downloads (by url) and app downloads (by AppDownloader) report through it, each listener takes only its own calls, so all default to nothing.
package com.miui.zeus.mimo.sdk;

public interface DownloadListener {
    default void onDownloaded(String url, DownloadCallback downloadCallback) {
    }

    default void onDownloadFailed(String url, int code) {
    }

    default void onPrepare() {
    }

    default void onDownloadStarted(AppDownloader downloader) {
    }

    default void onDownloadPaused(AppDownloader downloader) {
    }

    default void onStatusMessage(String message) {
    }

    default void onProgressUpdate(AppDownloader downloader, int progress) {
    }

    default void onDownloadFailed(AppDownloader downloader, int code) {
    }

    default void onDownloadSuccess(AppDownloader downloader, String filePath) {
    }

    default void onInstallStart() {
    }

    default void onInstallSuccess() {
    }

    default void onInstallFailed(int reason) {
    }
}
