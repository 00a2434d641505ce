/*
 * getInstance builds a new wrapper on every call around the application's "app_preferences" file;
 * putString saves with apply, so it returns before the write reaches disk.
 */
package app.util.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.DensityUtils;

/**
 * The app's one preference store, over the application's shared preferences (which Android
 * caches by name).
 */
public final class SpManager {
    public final SharedPreferences preferences;

    private SpManager(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public static SpManager getInstance() {
        return new SpManager(DensityUtils.getApp());
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
