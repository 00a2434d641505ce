/*
 * Carries a constant tag. Constructing it reads the application's files directory, so
 * BaseApplication.instance must already be set.
 */
package download;

import app.core.BaseApplication;

public class DownloadConfig {
    public static final String tag = "b";

    public DownloadConfig() {
        BaseApplication.instance.getFilesDir();
    }

}
