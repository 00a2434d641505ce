/*
 * Thin static wrappers over the utilcode library's Utils, SizeUtils and ScreenUtils, plus one
 * fragment add; dp2px rounds to whole pixels, e.g. 6dp on a density-3 screen gives 18.
 */
package app.util;

import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The app's one helper for the application object and screen sizes.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static Application getApp() {
        return Utils.getApp();
    }

    public static int dp2px(float dp) {
        return SizeUtils.dp2px(dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // commit only schedules the transaction, so the fragment is not yet attached when this
        // returns, and it throws if the activity's state is already saved.
        fragmentManager.beginTransaction().add(containerId, fragment).commit();
    }
}
