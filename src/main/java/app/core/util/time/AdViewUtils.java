package app.core.util.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad views: taking a view off its parent, and dp sizes. */
public class AdViewUtils {

    /** Takes the view off its parent, if it has one. */
    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static int dp(Context context, float dp) {
        return app.ui.DensityUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return app.ui.DensityUtils.dpToPx(context, dp);
    }

    public static class AdViewRemover {
        public static void remove(View view) {
            AdViewUtils.remove(view);
        }
    }

    public static class DensityUtils {
        public static int dpToPx(Context context, int dp) {
            return app.ui.DensityUtils.dpToPx(context, dp);
        }

        /** A width in pixels as density-independent pixels (the unit the ad network's view sizes take). */
        public static int getWidth(Context context, int px) {
            return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
