/*
 * Keeps one SharedPreferences per file name in a static map, so each name is opened through the
 * application context once and then reused; putString and getString always use the base library's
 * file. putString saves with apply, so it returns before the write reaches disk.
 */
package app.core.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.ConcurrentHashMap;

import app.core.BaseApplication;

/**
 * The base library's preference store, in the file "yun_yuan_base_lib_sp".
 */
public final class SharedPrefs {
    private static final String NAME = "yun_yuan_base_lib_sp";

    public static final ConcurrentHashMap<String, SharedPreferences> preferencesCache = new ConcurrentHashMap<>();

    private SharedPrefs() {
    }

    public static SharedPreferences getPreferences(String name) {
        SharedPreferences preferences = preferencesCache.get(name);
        if (preferences == null) {
            // Needs BaseApplication.appContext to be set before the first lookup of a name;
            // MODE_PRIVATE keeps the file to this app.
            preferences = BaseApplication.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            preferencesCache.put(name, preferences);
        }
        return preferences;
    }

    public static void putString(String key, String value) {
        getPreferences(NAME).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences(NAME).getString(key, defaultValue);
    }
}
