/*
 * Static helpers for process names and event data. getProcessName matches the pid against
 * ActivityManager's list of running processes, while getProcessNameFromFile reads the kernel's
 * /proc entry for that pid; both give null instead of throwing when no name is found. trackEvent
 * only writes to the debug log, and buildEventData turns a list of TrackEvent into the JSON array
 * that holds the events.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import com.orhanobut.logger.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import app.core.event.TrackEvent;

/**
 * Process names, and the app's event log and event upload data.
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
        // cmdline has no newline and ends in NUL characters, so readLine returns all of it and
        // trim drops the trailing NULs, which sort below the space character; a pid with no /proc
        // entry throws and lands in the catch.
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

    /** The uploads' "data" array: each event's name and parameters. */
    public static JSONArray buildEventData(List<TrackEvent> events) throws JSONException {
        JSONArray data = new JSONArray();
        for (TrackEvent event : events) {
            JSONObject item = new JSONObject();
            item.put("event", event.name);
            // Example: name "open" with params {from=push} becomes
            // {"event":"open","params":{"from":"push"}}; an empty list gives [].
            item.put("params", new JSONObject(event.params));
            data.put(item);
        }
        return data;
    }

    /** The signed-in user's id: the app has no sign-in, so there is none. */
    public static String getUid() {
        return null;
    }
}
