/*
 * Scales dp by the display density and rounds; dp, dp2px and dipToPx all delegate to dpToPx.
 */
package app.ui;

import android.content.Context;

/** dp to pixels on the device's screen. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // The added 0.5 rounds before the int cast: 10 dp at density 1.5 gives 15.5, so 16 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
