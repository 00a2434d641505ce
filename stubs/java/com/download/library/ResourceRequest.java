/*
 * Stand-in for the Justson Downloader's ResourceRequest: builds one DownloadTask and runs it; the
 * transfer is an OkHttp GET streamed into the task's file.
 */
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResourceRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final DownloadTask downloadTask = new DownloadTask();

    public static ResourceRequest with(Context context) {
        ResourceRequest request = new ResourceRequest();
        request.downloadTask.mContext = context;
        return request;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        final DownloadTask task = downloadTask;
        final Handler main = new Handler(Looper.getMainLooper());
        final long started = System.currentTimeMillis();
        // This stub never reads the task's break-point or parallel flags. It always sends one
        // plain GET whose body replaces the whole file, whereas the Downloader can resume a partly
        // saved file when break-point download is on.
        CLIENT.newCall(new Request.Builder().url(task.mUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onResult(e, null, task.mUrl, task));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long length = body.contentLength();
                    main.post(() -> listener.onStart(task.mUrl, null, response.header("Content-Disposition"),
                            String.valueOf(body.contentType()), length, task));
                    File file = task.mFile;
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long now = done;
                            main.post(() -> listener.onProgress(task.mUrl, now, length,
                                    System.currentTimeMillis() - started));
                        }
                    }
                    main.post(() -> listener.onResult(null, Uri.fromFile(file), task.mUrl, task));
                } catch (IOException e) {
                    main.post(() -> listener.onResult(e, null, task.mUrl, task));
                }
            }
        });
    }
}
