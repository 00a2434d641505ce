package app.core;

import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Process names, and the app's event log.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static String getProcessName(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) return null;
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) return info.processName;
        }
        return null;
    }

    public static String getProcessNameFromFile(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static void trackEvent(String event) {
        Logger.d("event: " + event);
    }
}
