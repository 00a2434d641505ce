/*
 * One eagerly built instance; isPushEnabled asks the push SDK on every call instead of caching,
 * and needs BaseApplication.appContext set before it runs.
 */
package app.core.push;

import app.core.BaseApplication;
import cn.jpush.android.api.JPushInterface;

/**
 * Whether push is on: the push SDK keeps that state across stop and resume.
 */
public final class PushSettings {
    private static final PushSettings instance = new PushSettings();

    private PushSettings() {
    }

    public static PushSettings getInstance() {
        return instance;
    }

    public boolean isPushEnabled() {
        return !JPushInterface.isPushStopped(BaseApplication.appContext);
    }
}
