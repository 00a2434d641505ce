/*
 * Bridges the download library's listener callbacks to a DownloadCallback and logs each event.
 * Start and progress are forwarded as they arrive. onResult chooses between error and completion
 * from the exception and the result Uri. The callback may be null, in which case only logging
 * happens.
 */
package download;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.core.download.callback.DownloadCallback;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;

public class DownloadListener extends DownloadListenerAdapter {
    /**
     * May be null; every forwarding call checks it first.
     */
    public final DownloadCallback callback;
    /**
     * Reported together with name on error, since a failed result may carry no usable Uri.
     */
    public final File file;
    public final String name;


    public DownloadListener(DownloadConfig config, DownloadCallback callback, File file, String name) {
        this.callback = callback;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onDownloadStatusChanged(Extra task, int state) {
        super.onDownloadStatusChanged(task, state);
        Log.d("下载", "onDownloadStatusChanged:" + state + "---");
    }

    @Override
    public void onProgress(String sessionId, long percent, long taskSpeed, long timeLeft) {
        super.onProgress(sessionId, percent, taskSpeed, timeLeft);
        if (this.callback != null) {
            // Time left is only logged, not passed on.
            this.callback.onProgress(sessionId, percent, taskSpeed);
        }
        Log.d("下载", percent + "---" + taskSpeed + "---" + timeLeft);
    }

    @Override
    public boolean onResult(Throwable exception, Uri uri, String sessionId, Extra task) {
        if (uri != null) {
            Log.d("下载", "onResult:Uri-" + uri.getPath() + "---" + sessionId);
        }
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())) {
            Log.d("下载", "onResult:Throwable->" + exception.getMessage());
        }
        // An exception, a null Uri or a Uri with an empty path all count as failure. For example,
        // a Uri with path /data/x.bin and no exception completes with new File("/data/x.bin").
        if (this.callback != null && (exception != null || uri == null || TextUtils.isEmpty(uri.getPath()))) {
            this.callback.onError(sessionId, file, name);
        } else if (this.callback != null) {
            this.callback.onComplete(sessionId, new File(uri.getPath()), name);
        }
        // The callback is told first; the return value comes from the adapter.
        return super.onResult(exception, uri, sessionId, task);
    }

    @Override
    public void onStart(String sessionId, String downloadKey, String md5Str, String fileDir, long matchLength, Extra task) {
        super.onStart(sessionId, downloadKey, md5Str, fileDir, matchLength, task);
        if (this.callback != null) {
            this.callback.onStart(sessionId);
        }
    }
}
