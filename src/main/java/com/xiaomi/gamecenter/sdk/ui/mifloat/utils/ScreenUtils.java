/*
 * Reads screen facts for the float window from the context's resources and, for activities, from
 * their window: size in pixels, orientation, whether the device is a tablet, the system bars'
 * heights, full-screen state and a display cutout. Each method is static and reads the current
 * values on every call, so results follow configuration changes without any cached state.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.WindowInsets;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp is the narrower side in dp whatever the orientation, so the answer
        // is the same in portrait and landscape; a 411dp-wide screen is not a tablet, an 800dp one
        // is.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimension(context, "navigation_bar_height");
    }

    /** Whether the activity's window hides the status bar. */
    public static boolean isFullScreen(Context context) {
        // A context that is not an activity has no window to inspect here, so it counts as not
        // full screen.
        return context instanceof Activity && (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /** Whether the activity's window has a display cutout. */
    public static boolean hasNotch(Context context) {
        // Display cutouts are in the API only from Android P, so earlier releases and non-activity
        // contexts report no notch.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, so a call made that early
        // reports no notch.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    private static int systemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // The name is looked up among the platform's own dimensions; getIdentifier gives 0 when
        // there is none, and 0 pixels is returned instead of failing.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
