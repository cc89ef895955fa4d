// Stand-in for the ad SDK's downloader base, which is not in the tree: downloads a url to a file and tells its listener.
package com.miui.zeus.mimo.sdk;

public abstract class BaseDownloader {
    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public abstract void download(String url, String dst, DownloadCallback downloadCallback);

    public void onDownloadFailed(String url, int code) {
        if (listener != null) {
            listener.onDownloadFailed(url, code);
        }
    }

    public void onDownloadSuccess(String url, DownloadCallback downloadCallback) {
        if (listener != null) {
            listener.onDownloaded(url, downloadCallback);
        }
    }
}
