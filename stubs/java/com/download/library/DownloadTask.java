/*
 * Stand-in for the Justson Downloader's DownloadTask: where to fetch from and where to save.
 */
package com.download.library;

import android.content.Context;

import java.io.File;

public class DownloadTask extends Extra {
    public Context mContext;
    public String mUrl;
    public File mFile;
    public String authority;
    public boolean isCustomFile;
    public boolean mIsForceDownload;
    public boolean mIsBreakPointDownload;
    public boolean mIsParallelDownload;
    public boolean quickProgress;
    /** A notification showing the progress; this stand-in shows none. */
    public boolean enableIndicator;

    public DownloadTask setEnableIndicator(boolean enableIndicator) {
        this.enableIndicator = enableIndicator;
        return this;
    }
}
