/*
 * Every callback carries the download's id, so one callback can follow several downloads;
 * onComplete and onError also get the file and its name.
 */
package app.core.download.callback;

import java.io.File;

/**
 * What a download tells its caller: started, progress, done with the saved file, or failed.
 */
public interface DownloadCallback {

    void onStart(String id);

    void onProgress(String id, long current, long max);

    void onComplete(String id, File file, String name);

    void onError(String id, File file, String name);
}
