/*
 * The single instance's pushCallback stays null until AppContext.initMainProcess sets it, which
 * happens only once the user's agreement is stored.
 */
package app.core.base.push;

/**
 * Holds the app's push callback, which the push receivers hand their events to.
 */
public final class PushManager {
    private static final PushManager instance = new PushManager();

    public PushCallback pushCallback;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }
}
