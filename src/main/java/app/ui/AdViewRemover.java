package app.ui;

import android.app.Activity;

/** Whether the activity an ad would go on is gone (none, finishing or destroyed). */
public class AdViewRemover {

    public static boolean isAdRemoved(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
