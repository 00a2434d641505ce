/*
 * Stand-in for the Justson Downloader (com.download.library), which no registry here serves: only
 * the members the app calls, written from its callers. The transfer itself is OkHttp's.
 */
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    /** The application context, kept by getInstance for the requests that follow. */
    public static Context mContext;
    private static DownloadImpl instance;

    public static synchronized DownloadImpl getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (instance == null) {
            instance = new DownloadImpl();
        }
        return instance;
    }
}
