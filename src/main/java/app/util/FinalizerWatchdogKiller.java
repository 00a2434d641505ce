/*
 * Reaches the watchdog by reflection: the static INSTANCE of the daemon class, then stop, which is
 * declared on its superclass, so getDeclaredMethod must look there. Both are made accessible
 * before use.
 */
package app.util;

/**
 * Stops the runtime's FinalizerWatchdogDaemon, whose time-out kills the app on some OPPO phones
 * when a finalizer runs long.
 */
public final class FinalizerWatchdogKiller implements Runnable {
    @Override
    public void run() {
        try {
            Class<?> daemon = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            java.lang.reflect.Field field = daemon.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            Object watchdog = field.get(null);
            java.lang.reflect.Method stop = daemon.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(watchdog);
        } catch (Throwable ignored) {
            // not this runtime's daemon: nothing to stop
        }
    }
}
