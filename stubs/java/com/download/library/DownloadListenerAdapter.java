/*
 * Stand-in for the Justson Downloader's DownloadListenerAdapter: the download's callbacks, each
 * called on the main thread.
 */
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    /** The end: the saved file's Uri, or the throwable that stopped it. */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }

    public void onDownloadStatusChanged(Extra extra, int status) {
    }
}
